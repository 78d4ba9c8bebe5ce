package com.welmenix.lesoni;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Points the database stand-in at the sample data, changed as a test needs, and runs the main looper. */
final class Fixtures {
    private Fixtures() {
    }

    /** Uses a copy of stubs/data/lesoni.json that {@code edit} has changed. */
    static JsonObject database(Consumer<JsonObject> edit) throws IOException {
        JsonObject root;
        try (Reader reader = new FileReader("stubs/data/lesoni.json")) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        edit.accept(root);
        Path file = Files.createTempFile("lesoni", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("lesoni.database", file.toString());
        return root;
    }

    /** Changes the database's file in place, as a change on the server, and lets the listeners answer. */
    static void change(Consumer<JsonObject> edit) throws IOException {
        Path file = Path.of(System.getProperty("lesoni.database"));
        JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        edit.accept(root);
        Files.writeString(file, root.toString());
        FirebaseDatabase.getInstance();
        settle();
    }

    static JsonObject node(JsonObject root, String path) {
        JsonObject node = root;
        for (String key : path.split("/")) {
            node = node.getAsJsonObject(key);
        }
        return node;
    }

    /** Starts the launcher screen, Home, and lets the database answer. */
    static BooksActivity startHome() {
        BooksActivity home = Robolectric.buildActivity(BooksActivity.class).setup().get();
        settle();
        return home;
    }

    /** Runs the main looper until {@code done} holds, for ten seconds at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs what the main looper holds now and what that posts in turn. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device reports no active network connection. */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The newest dialog shown so far, open or closed since, that holds the view {@code id}, or null. */
    static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** The newest shown dialog that shows {@code text}, or null. */
    static Dialog shownDialogSaying(String text) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                found = dialog;
            }
        }
        return found;
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Lays the list out until it shows {@code rows} rows. */
    static RecyclerView rows(RecyclerView list, int rows) throws InterruptedException {
        until(() -> list.getChildCount() == rows);
        return list;
    }

    /** Every text that the view and its children show, a line each. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
