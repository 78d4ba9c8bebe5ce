/*
 * Stand-in for the Firebase Realtime Database client: one node of the JSON tree, mapped to
 * classes through Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The children in the database's key order: integer keys first by value, then the others as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            entries.addAll(node.getAsJsonObject().entrySet());
        }
        entries.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : entries) {
            children.add(new DataSnapshot(entry.getValue()));
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        return GSON.fromJson(node, valueType);
    }

    private static int compareKeys(String a, String b) {
        Long first = asInteger(a);
        Long second = asInteger(b);
        if (first != null && second != null) {
            return first.compareTo(second);
        }
        if (first != null || second != null) {
            return first != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
