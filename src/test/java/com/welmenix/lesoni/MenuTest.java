/*
 * Opens Home on the sample data before each test, drives its toolbar menu items directly with
 * performIdentifierAction, and checks what each one produces. The items covered are rate, share,
 * all books, home, up and About. Started intents are read from the activity's shadow instead of
 * being launched. About is built from the captured intent to check its theme, its menu, and its
 * back behaviour both online and offline.
 */
package com.welmenix.lesoni;

import static com.welmenix.lesoni.Fixtures.database;
import static com.welmenix.lesoni.Fixtures.dialogWith;
import static com.welmenix.lesoni.Fixtures.logged;
import static com.welmenix.lesoni.Fixtures.rows;
import static com.welmenix.lesoni.Fixtures.settle;
import static com.welmenix.lesoni.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The options menu on every screen, and the About screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The expected Play Store page for this app's package id, used by both rate and share.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.welmenix.lesoni";

    private BooksActivity home;

    @Before
    public void startHome() throws Exception {
        database(root -> { });
        home = Fixtures.startHome();
    }

    private static Menu menu(Activity activity, int toolbar) {
        return ((MaterialToolbar) activity.findViewById(toolbar)).getMenu();
    }

    @Test
    public void theIconsAreTintedFromTheNewestBook() {
        Menu menu = menu(home, R.id.toolBar);
        // A colour filter on each icon shows it was tinted; only its presence is checked, not its
        // colour.
        for (int id : new int[] {R.id.more, R.id.all_books, R.id.home2}) {
            assertNotNull(menu.findItem(id).getIcon().getColorFilter());
        }
    }

    @Test
    public void rateAsksFirstThenOpensThePlayStore() {
        menu(home, R.id.toolBar).performIdentifierAction(R.id.rt, 0);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rate dialog's positive button takes the newest book's toolbar colour.
        assertEquals(Color.parseColor("#C62828"), rate.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());

        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
        // Setting the package makes the link open in the Play Store app rather than in any app
        // that can view a URL.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void shareSendsTheStoreLink() {
        menu(home, R.id.toolBar).performIdentifierAction(R.id.shr, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));
    }

    @Test
    public void allBooksListsEveryBookAndATapOpensIt() throws Exception {
        menu(home, R.id.toolBar).performIdentifierAction(R.id.all_books, 0);
        RecyclerView books = dialogWith(R.id.recBookDialog).findViewById(R.id.recBookDialog);
        // The dialog lists all three sample books, and its row 0 opens book1, while Home's first
        // row is the newest book.
        rows(books, 3).getChildAt(0).findViewById(R.id.cardView_recy_books).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("book1", open.getStringExtra("nav"));
    }

    @Test
    public void homeClearsTheTaskAndUpGoesBack() {
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class,
                new Intent().putExtra("nav", "book1")).setup().get();
        settle();
        menu(contents, R.id.toolBar).performIdentifierAction(R.id.home2, 0);
        Intent back = shadowOf(contents).getNextStartedActivity();
        assertEquals(BooksActivity.class.getName(), back.getComponent().getClassName());
        // New task plus clear task leaves Home as the only activity on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());

        // The up arrow arrives as android.R.id.home and just finishes the screen.
        contents.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(contents.isFinishing());
    }

    @Test
    public void aboutShowsTheNewestBookAndOffersAnAdOnBack() throws Exception {
        menu(home, R.id.toolBar).performIdentifierAction(R.id.abt, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        settle();
        assertTrue(((TextView) about.findViewById(R.id.abt_dscrpt)).getText().toString().startsWith("English Standard Three"));
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) about.findViewById(R.id.toolBarAbt).getBackground()).getColor());
        // The About item is disabled on the About screen, so that screen cannot reopen itself.
        assertFalse(menu(about, R.id.toolBarAbt).findItem(R.id.abt).isEnabled());

        about.onBackPressed();
        // Back on About tries to show an interstitial ad, which is logged under Ads.
        assertTrue(logged("Ads", "Interstitial"));
    }

    @Test
    public void aboutOfflineHasNoAdReadyOnBack() throws Exception {
        Fixtures.offline();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        settle();
        about.onBackPressed();
        // Offline, no interstitial loads, so back finds none ready and the message is logged under
        // the tag TAG.
        until(() -> logged("TAG", "The interstitial ad wasn't ready yet."));
    }
}
