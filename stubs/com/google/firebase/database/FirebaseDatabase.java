/*
 * Stand-in for the Firebase Realtime Database client (no registry here serves it). The whole
 * database is one JSON tree, read from the file that the system property "lesoni.database" names.
 * The file is read again on each getInstance(): when the property names another file, that is
 * another database; when the same file has changed, that is a change on the server, and each
 * listener whose node changed gets the new value.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    public static final String DATA_FILE_PROPERTY = "lesoni.database";

    private static FirebaseDatabase instance;

    private final String file;
    JsonElement root;
    /** Each listener still attached, with the reference it listens to. */
    final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    private FirebaseDatabase(String file, JsonElement root) {
        this.file = file;
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty(DATA_FILE_PROPERTY);
        if (file == null) {
            throw new IllegalStateException("Set the system property " + DATA_FILE_PROPERTY + " to the database's JSON file");
        }
        JsonElement root;
        try (Reader reader = new FileReader(file)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file, root);
        } else if (!instance.root.equals(root)) {
            instance.change(root);
        }
        return instance;
    }

    private void change(JsonElement newRoot) {
        JsonElement oldRoot = root;
        root = newRoot;
        listeners.forEach((listener, reference) -> {
            if (!Objects.equals(reference.node(oldRoot), reference.node(newRoot))) {
                reference.deliver(listener);
            }
        });
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
