// Stand-in for Firebase Storage whose buckets are the folders files/firebase-storage/<bucket> of
// the app's files dir.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(appContext().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    /** gs://bucket/path -> the reference to path in that bucket's folder. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri must start with gs://: " + url);
        }
        String rest = url.substring(5);
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        if (bucket.isEmpty()) throw new IllegalArgumentException("No bucket in " + url);
        return new StorageReference(new File(root, bucket), bucket, "").child(path);
    }

    /** The application: FirebaseApp's, or the running process's when there is none. */
    public static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            // no FirebaseApp: take the application from the running process
        }
        try {
            Context c = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (c != null) return c;
        } catch (Exception e) {
            // falls through
        }
        throw new IllegalStateException("No application context for the local Firebase stand-in");
    }
}
