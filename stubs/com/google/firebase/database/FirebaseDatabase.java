// Stand-in for Firebase Realtime Database: one local database per URL, saved to files/firebase-
// database/<host>.json after every write and always connected.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private final Repo repo;

    private FirebaseDatabase(String url) {
        repo = new Repo(url);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        FirebaseDatabase db = instances.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            instances.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(repo, Repo.split(path));
    }

    /** The tree is saved on every write anyway. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
