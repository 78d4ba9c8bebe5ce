/*
 * Stand-in for the Firebase Realtime Database client (no registry here serves it). The whole
 * database is one JSON tree, read from the file that the system property "lesoni.database" names;
 * it is read once and read again only when the property points at another file.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class FirebaseDatabase {
    public static final String DATA_FILE_PROPERTY = "lesoni.database";

    private static FirebaseDatabase instance;

    private final String file;
    final JsonElement root;

    private FirebaseDatabase(String file, JsonElement root) {
        this.file = file;
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty(DATA_FILE_PROPERTY);
        if (file == null) {
            throw new IllegalStateException("Set the system property " + DATA_FILE_PROPERTY + " to the database's JSON file");
        }
        if (instance == null || !instance.file.equals(file)) {
            try (Reader reader = new FileReader(file)) {
                instance = new FirebaseDatabase(file, JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
