/*
 * Walks the path from a book on Home to its lesson list and on to a lesson's PDF. A local
 * HttpServer serves that PDF, so size, failure and delay can be chosen per test. Before each test
 * the server starts with four paths, and the first lesson of book2 is pointed at the sized one.
 * openBook and openLesson rebuild the screens in the order the app opens them. The tests check the
 * intents passed between screens, the download dialog, page arrows, closing, theme changes, and
 * that destroyed screens ignore later database changes.
 */
package com.welmenix.lesoni;

import static com.welmenix.lesoni.Fixtures.change;
import static com.welmenix.lesoni.Fixtures.database;
import static com.welmenix.lesoni.Fixtures.logged;
import static com.welmenix.lesoni.Fixtures.node;
import static com.welmenix.lesoni.Fixtures.rows;
import static com.welmenix.lesoni.Fixtures.settle;
import static com.welmenix.lesoni.Fixtures.dialogWith;
import static com.welmenix.lesoni.Fixtures.until;
import static com.welmenix.lesoni.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Opening a book and one of its lessons, whose PDF comes from an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private HttpServer server;
    private String url;

    @Before
    public void serveLessons() throws Exception {
        // The sample PDF has three pages, the page count every successful download waits for.
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/data/lesson-3-pages.pdf"));
        // Port 0 lets the system pick a free port, which is read back below to build url; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sized.pdf", exchange -> reply(exchange, 200, pdf.length, pdf));
        // A length of 0 sends the body chunked, with no Content-Length.
        server.createContext("/unsized.pdf", exchange -> reply(exchange, 200, 0, pdf));
        // A length of -1 sends headers with no body, so the 404 reaches the client empty.
        server.createContext("/missing.pdf", exchange -> reply(exchange, 404, -1, null));
        server.createContext("/slow.pdf", exchange -> {
            try {
                // A delay of 1.5 seconds keeps the download open long enough for a test to close
                // the screen or change the theme while it runs.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reply(exchange, 200, pdf.length, pdf);
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Only the first lesson of book2 is pointed at the local server; tests that need another
        // path pass it to PagesActivity directly.
        database(root -> node(root, "contents/book2/1").addProperty("pdf", url + "sized.pdf"));
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, long length, byte[] body)
            throws java.io.IOException {
        // sendResponseHeaders must come before getResponseBody, and closing the body stream
        // completes the exchange even when nothing is written.
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges, so a
        // slow.pdf still sleeping does not hold up the next test.
        server.stop(0);
    }

    /** Starts at Home, as the app does, then opens the book. */
    private static ContentsActivity openBook(String nav) {
        Fixtures.startHome();
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class,
                new Intent().putExtra("nav", nav)).setup().get();
        settle();
        return contents;
    }

    private static ActivityController<PagesActivity> openLesson(String pdf) {
        openBook("book2");
        ActivityController<PagesActivity> lesson = Robolectric.buildActivity(PagesActivity.class,
                new Intent().putExtra("pdf", pdf).putExtra("nav_c", "book2")).setup();
        settle();
        return lesson;
    }

    @Test
    public void tappingABookOpensItsLessonsThemedFromThatBook() throws Exception {
        BooksActivity home = Fixtures.startHome();
        // Row 0 is the newest book, which in the sample data is book2.
        rows(home.findViewById(R.id.recy_contents), 2).getChildAt(0).findViewById(R.id.cardView_recy_books).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("book2", open.getStringExtra("nav"));

        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class, open).setup().get();
        settle();
        // Three rows are expected because book2 has three lessons in the sample data, and row 0 is
        // lesson 1.
        View row = rows(contents.findViewById(R.id.recy_contents), 3).getChildAt(0);
        assertEquals("Somo la 1", text(row, R.id.title_recy));
        assertEquals("Somo 1", text(row, R.id.title_no_recy));
        assertEquals("Ukurasa 1", text(row, R.id.page_no_recy));
        assertEquals("2024-01-15", text(row, R.id.date_recy));
        MaterialToolbar toolbar = contents.findViewById(R.id.toolBar);
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.parseColor("#0D47A1"), contents.getWindow().getStatusBarColor());
        // The up flag set means the up arrow shows; MenuTest checks that the arrow finishes the
        // screen.
        assertTrue((contents.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(toolbar.getMenu().findItem(R.id.more).getIcon().getColorFilter());
        assertTrue(logged("Ads", "Banner"));
    }

    @Test
    public void tappingALessonDownloadsItsPdfAndTheArrowsFollowThePages() throws Exception {
        ContentsActivity contents = openBook("book2");
        rows(contents.findViewById(R.id.recy_contents), 3).getChildAt(0).findViewById(R.id.cardView_recy_content).performClick();
        Intent open = shadowOf(contents).getNextStartedActivity();
        assertEquals(PagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url + "sized.pdf", open.getStringExtra("pdf"));
        assertEquals("book2", open.getStringExtra("nav_c"));

        // The started intent is reused unchanged, so the activity reads the same pdf and nav_c
        // extras the adapter put in.
        PagesActivity lesson = Robolectric.buildActivity(PagesActivity.class, open).setup().get();
        settle();
        Dialog progress = dialogWith(R.id.tv_percent);
        PDFView pdf = lesson.findViewById(R.id.pdf);
        // The download runs off the main thread, so the test polls until the PDF view holds all
        // three pages.
        until(() -> pdf.getPageCount() == 3);
        // With a Content-Length, the dialog shows a percentage that ends at 100%, and it is closed
        // once the PDF loads.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_percent)).getText().toString());
        assertFalse(progress.isShowing());
        View left = lesson.findViewById(R.id.arrow_left);
        View right = lesson.findViewById(R.id.arrow_right);
        // On page 0 only the right arrow shows; after one swipe both show, and on the last page,
        // index 2, only the left one does.
        assertArrows(left, View.INVISIBLE, right, View.VISIBLE);
        swipeLeft(pdf);
        assertArrows(left, View.VISIBLE, right, View.VISIBLE);
        swipeLeft(pdf);
        assertEquals(2, pdf.getCurrentPage());
        assertArrows(left, View.VISIBLE, right, View.INVISIBLE);

        lesson.onBackPressed();
        // Leaving the lesson asks for an in-app review, which shows only in the PlayCore log.
        until(() -> logged("PlayCore", "requestInAppReview"));
    }

    @Test
    public void anUnsizedDownloadShowsDownloadingOnAnIndeterminateBar() throws Exception {
        PagesActivity lesson = openLesson(url + "unsized.pdf").get();
        Dialog progress = dialogWith(R.id.tv_percent);
        until(() -> ((PDFView) lesson.findViewById(R.id.pdf)).getPageCount() == 3);
        // A chunked reply gives no total size, so no percentage can be worked out; the bar stays
        // indeterminate with a fixed label.
        assertEquals("Downloading...", ((TextView) progress.findViewById(R.id.tv_percent)).getText().toString());
        assertTrue(((ProgressBar) progress.findViewById(R.id.progress_bar)).isIndeterminate());
    }

    @Test
    public void aFailedDownloadLeavesNoPagesAndClosesTheDialog() throws Exception {
        // One URL answers 404, and the other points at port 1, where nothing listens, so the
        // connection itself fails; both must end with the dialog closed and no pages.
        for (String pdf : new String[] {url + "missing.pdf", "http://127.0.0.1:1/closed.pdf"}) {
            PagesActivity lesson = openLesson(pdf).get();
            Dialog progress = dialogWith(R.id.tv_percent);
            until(() -> !progress.isShowing());
            assertEquals(0, ((PDFView) lesson.findViewById(R.id.pdf)).getPageCount());
        }
    }

    @Test
    public void anEmptyPdfOpensTheNotReadyMessage() {
        // An empty pdf string shows the not-ready message dialog instead of starting a download.
        openLesson("");
        Dialog message = dialogWith(R.id.langSw);
        TextView text = message.findViewById(R.id.msgNmg);
        assertEquals("Somo hili bado halijawa tayari.", text.getText().toString());
        ((Button) message.findViewById(R.id.langSw)).performClick();
        assertEquals("This lesson is not ready yet.", text.getText().toString());
    }

    @Test
    public void theCloseButtonLeavesTheScreenAndCancelsTheDownload() throws Exception {
        ActivityController<PagesActivity> lesson = openLesson(url + "slow.pdf");
        // The progress dialog's close button finishes the lesson screen while slow.pdf is still
        // sleeping.
        dialogWith(R.id.cancelDialod).findViewById(R.id.cancelDialod).performClick();
        assertTrue(lesson.get().isFinishing());

        lesson.pause().stop().destroy();
        // 2.5 seconds outlasts the 1.5 second delay, so the reply has arrived by now; zero pages
        // shows the destroyed screen loaded nothing from it.
        Thread.sleep(2500);
        settle();
        assertEquals(0, ((PDFView) lesson.get().findViewById(R.id.pdf)).getPageCount());
    }

    @Test
    public void aThemeChangeDuringOrAfterTheDownloadLeavesNoProgressDialogOpen() throws Exception {
        PagesActivity lesson = openLesson(url + "slow.pdf").get();
        // The first change arrives mid-download and the second after the pages load; the second
        // must still apply black, and neither may leave a progress dialog showing.
        change(root -> node(root, "bookCover/book2").addProperty("toolBarColor", "#2E7D32"));
        until(() -> ((PDFView) lesson.findViewById(R.id.pdf)).getPageCount() == 3);
        change(root -> node(root, "bookCover/book2").addProperty("toolBarColor", "#000000"));
        assertEquals(Color.BLACK, ((ColorDrawable) lesson.findViewById(R.id.toolBar).getBackground()).getColor());
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.tv_percent) != null));
    }

    @Test
    public void screensClosedBeforeTheirBookChangesAreLeftAlone() throws Exception {
        // Every screen is opened, the lesson without nav_c, and all are destroyed before book3
        // changes.
        List<ActivityController<?>> screens = List.of(Robolectric.buildActivity(BooksActivity.class).setup(),
                Robolectric.buildActivity(ContentsActivity.class, new Intent().putExtra("nav", "book3")).setup(),
                Robolectric.buildActivity(PagesActivity.class, new Intent().putExtra("pdf", url + "sized.pdf")).setup(),
                Robolectric.buildActivity(AboutActivity.class).setup());
        until(() -> ((PDFView) screens.get(2).get().findViewById(R.id.pdf)).getPageCount() == 3);
        screens.forEach(screen -> screen.pause().stop().destroy());
        change(root -> node(root, "bookCover/book3").addProperty("statusBarColor", "#000000"));
        // No destroyed screen takes the new black status bar.
        screens.forEach(screen -> assertNotEquals(Color.BLACK, screen.get().getWindow().getStatusBarColor()));
    }

    private static void assertArrows(View left, int leftVisibility, View right, int rightVisibility) {
        assertEquals(leftVisibility, left.getVisibility());
        assertEquals(rightVisibility, right.getVisibility());
    }

    /** A swipe from right to left across the view, which turns to the next page. */
    private static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The touches run from 90% to 10% of the width over 200 ms, which the PDF view takes as a
        // swipe to the next page.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, view.getWidth() * 0.5f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        // A zero width would put every touch at x 0 and move nothing, so this confirms the view
        // was laid out.
        assertNotEquals(0, view.getWidth());
    }
}
