/*
 * Stand-in for the Firebase Realtime Database client: a '/'-separated path into the JSON tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Delivers the node's current value on the main thread, and again each time it changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }

    /** Hands the listener the node's value on the main thread, unless it has been removed by then. */
    void deliver(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.listeners.containsKey(listener)) {
                listener.onDataChange(new DataSnapshot(node(database.root)));
            }
        });
    }

    JsonElement node(JsonElement root) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }
}
