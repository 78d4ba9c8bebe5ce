/*
 * Checks the two outcomes of showAdDialog on a Home started over the unedited sample data. With a
 * network, the dialog moves from Connecting to Connected and then closes itself. Offline, it
 * becomes an error dialog: its language button toggles the text, retry reopens Connecting, and
 * exit finishes the activity. Each lookup by title view returns the newest dialog that holds it.
 */
package com.welmenix.lesoni;

import static com.welmenix.lesoni.Fixtures.database;
import static com.welmenix.lesoni.Fixtures.dialogWith;
import static com.welmenix.lesoni.Fixtures.settle;
import static com.welmenix.lesoni.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LsnBase.showAdDialog, the connection dialog shown while a banner loads. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    private BooksActivity home;
    private AdView banner;

    @Before
    public void startHome() throws Exception {
        // An edit that changes nothing keeps the sample data as it is.
        database(root -> { });
        home = Fixtures.startHome();
        banner = home.findViewById(R.id.booksAds);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void withANetworkItEndsConnectedAndClosesItself() throws Exception {
        home.showAdDialog(banner, home, "#C62828");
        Dialog dialog = dialogWith(R.id.connection_error_ttl);
        assertEquals("Connecting", text(dialog, R.id.connection_error_ttl));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.connecting_progress).getVisibility());

        settle();
        assertEquals("Connected", text(dialog, R.id.connection_error_ttl));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.connected_done).getVisibility());
        assertTrue(dialog.isShowing());
        // The dialog is still open right after Connected and closes later, so the test polls the
        // looper for up to ten seconds instead of settling once.
        until(() -> !dialog.isShowing());
    }

    @Test
    public void withoutANetworkItOffersLanguageRetryAndExit() {
        Fixtures.offline();
        home.showAdDialog(banner, home, "#C62828");
        settle();
        Dialog error = dialogWith(R.id.connection_error_ttl);
        assertEquals("Connection error", text(error, R.id.connection_error_ttl));
        Button language = error.findViewById(R.id.connection_error_lang);
        assertEquals("SWA", language.getText().toString());

        // The button names the language it switches to: SWA before the first tap and ENG after it,
        // while the text becomes errorSwa.
        language.performClick();
        assertEquals(home.errorSwa, text(error, R.id.connection_error_txt));
        assertEquals("ENG", language.getText().toString());
        language.performClick();
        assertEquals(home.errorEng, text(error, R.id.connection_error_txt));

        error.findViewById(R.id.connection_error_try).performClick();
        // Retry shows a new dialog, so the old reference is not reused.
        Dialog retry = dialogWith(R.id.connection_error_ttl);
        assertEquals("Connecting", text(retry, R.id.connection_error_ttl));
        settle();
        Dialog again = dialogWith(R.id.connection_error_ttl);
        assertEquals("Connection error", text(again, R.id.connection_error_ttl));

        again.findViewById(R.id.connection_error_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
