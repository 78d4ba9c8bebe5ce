/*
 * Runs Home against the sample data, or a copy edited per test through database(), and checks what
 * it builds from each node. This covers the book list and colours, the colour kept between
 * launches, the message dialog, the update request, the banner request and the offline dialog.
 * Effects with nothing on screen, the update and banner requests, are checked through the log
 * lines the libraries write. A test that needs another copy calls database() again before it
 * starts a new Home.
 */
package com.welmenix.lesoni;

import static com.welmenix.lesoni.Fixtures.database;
import static com.welmenix.lesoni.Fixtures.logged;
import static com.welmenix.lesoni.Fixtures.node;
import static com.welmenix.lesoni.Fixtures.rows;
import static com.welmenix.lesoni.Fixtures.settle;
import static com.welmenix.lesoni.Fixtures.shownDialogSaying;
import static com.welmenix.lesoni.Fixtures.startHome;
import static com.welmenix.lesoni.Fixtures.dialogWith;
import static com.welmenix.lesoni.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home: the two newest books, the theme, the saved colour, the message, the update check and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Each test begins from the unedited sample data; a test that edits it calls database again,
     * which rewrites the file before the next Home starts.
     */
    @Before
    public void sampleData() throws Exception {
        database(root -> { });
    }

    @Test
    public void showsTheTwoNewestBooksThemedFromTheNewest() throws Exception {
        BooksActivity home = startHome();

        // rows polls until two rows are laid out, since the list fills only after the database
        // answers; the adapter count confirms it holds no more than two.
        RecyclerView list = rows(home.findViewById(R.id.recy_contents), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0), R.id.bookDescript).startsWith("Hisabati Darasa la Pili"));
        assertTrue(text(list.getChildAt(1), R.id.bookDescript).startsWith("English Standard Three"));
        MaterialToolbar toolbar = home.findViewById(R.id.toolBar);
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.parseColor("#FFEB3B"), ((TextView) home.findViewById(R.id.titleTxt_pages)).getCurrentTextColor());
        assertEquals(Color.parseColor("#B71C1C"), home.getWindow().getStatusBarColor());
        // Home is the launcher screen, so its own home item stays hidden.
        assertFalse(toolbar.getMenu().findItem(R.id.home2).isVisible());
    }

    @Test
    public void theNextLaunchStartsFromTheSavedToolbarColour() {
        // create() runs only onCreate, and before the looper runs the static colour still holds
        // the default, "#000000".
        Robolectric.buildActivity(BooksActivity.class).create();
        assertEquals("#000000", BooksActivity.toolBarColorStatic);
        settle();

        // A second Home built after settle starts from the colour the first one kept once the
        // database answered, not from the default.
        Robolectric.buildActivity(BooksActivity.class).create();
        assertEquals("#C62828", BooksActivity.toolBarColorStatic);
    }

    @Test
    public void theMessageOpensInSwahiliAndSwitchesLanguageBothWays() {
        startHome();

        Dialog message = dialogWith(R.id.langS);
        TextView text = message.findViewById(R.id.msgNmg);
        TextView title = message.findViewById(R.id.inf);
        Button language = message.findViewById(R.id.langS);
        assertEquals("Masomo mapya yanaongezwa kila wiki.", text.getText().toString());
        assertEquals("Taarifa", title.getText().toString());
        assertEquals(View.VISIBLE, message.findViewById(R.id.msgImg).getVisibility());

        // The button label names the other language, so after switching to English it reads SWA.
        language.performClick();
        assertEquals("New lessons are added every week.", text.getText().toString());
        assertEquals("Informtion", title.getText().toString());
        assertEquals("SWA", language.getText().toString());

        language.performClick();
        assertEquals("Masomo mapya yanaongezwa kila wiki.", text.getText().toString());
        assertEquals("Taarifa", title.getText().toString());
        assertEquals("ENG", language.getText().toString());
    }

    @Test
    public void aHiddenMessageOpensNoDialogAndAnEmptyImageIsHidden() throws Exception {
        // With show false, no message dialog is created at all, so nothing holding the language
        // button is found.
        database(root -> node(root, "message/normalMsg").addProperty("show", false));
        startHome();
        assertNull(dialogWith(R.id.langS));

        // This second database call starts again from the sample file, so show is back to its
        // sample value and only img is empty.
        database(root -> node(root, "message/normalMsg").addProperty("img", ""));
        startHome();
        assertEquals(View.GONE, dialogWith(R.id.langS).findViewById(R.id.msgImg).getVisibility());
    }

    @Test
    public void theUpdatesNodeDecidesWhetherPlayIsAskedForAnUpdate() throws Exception {
        // When showUpdate is false, Home never asks the update service, so PlayCore writes no line
        // naming it.
        database(root -> node(root, "updates").addProperty("showUpdate", false));
        startHome();
        assertFalse(logged("PlayCore", "AppUpdateService"));

        database(root -> { });
        BooksActivity home = startHome();
        // Play Store is not installed here, so the real library reports that it is unavailable.
        until(() -> logged("PlayCore", "AppUpdateService : onError(-9)"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void theBannerLoadsAfterAdsInitWithTheRequestTheDatabasePicks() throws Exception {
        startHome();
        assertTrue(logged("Ads", "Banner AdRequest Bundle[{collapsible=bottom}] loaded"));

        // Turning collapsibleBanner off leaves the request's extras bundle empty, where the sample
        // data asks for a bottom collapsible banner.
        database(root -> node(root, "z ads").addProperty("collapsibleBanner", false));
        startHome();
        assertTrue(logged("Ads", "Banner AdRequest Bundle[{}] loaded"));
    }

    @Test
    public void theOfflineWatcherShowsItsDialogOnlyWhenDisconnected() throws Exception {
        startHome();
        assertNull(shownDialogSaying("No internet connection!"));

        // With .info/connected false, the database reports no connection at startup, and that is
        // what opens the dialog.
        database(root -> node(root, ".info").addProperty("connected", false));
        startHome();
        assertNotNull(shownDialogSaying("No internet connection!"));
    }

    /**
     * LessonTest imports this statically to read the texts in its rows.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
