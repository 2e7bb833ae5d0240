// Stand-in for Firebase Realtime Database's writable location (setValue, updateChildren,
// removeValue, push) in the local tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(Repo repo, String[] path) {
        super(repo, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, Repo.concat(path, Repo.split(pathString)));
    }

    /** A new child location whose key is unique and sorts after earlier push keys. */
    public DatabaseReference push() {
        return child(Repo.nextPushId());
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap("", value));
    }

    public Task<Void> removeValue() {
        return write(Collections.singletonMap("", (Object) null));
    }

    /** Keys may be paths below this location; a null value removes that child. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(update);
    }

    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        updateChildren(update).addOnCompleteListener(task -> {
            if (listener == null) return;
            DatabaseError error = task.isSuccessful() ? null
                    : new DatabaseError(DatabaseError.UNKNOWN_ERROR, String.valueOf(task.getException()));
            listener.onComplete(error, DatabaseReference.this);
        });
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    private Task<Void> write(Map<String, Object> changes) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        try {
            repo.write(path, new HashMap<>(changes));
            done.setResult(null);
        } catch (DatabaseException e) {
            done.setException(e);
        }
        return done.getTask();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && sameLocation((DatabaseReference) o);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(repo.url);
        for (String s : path) sb.append('/').append(s);
        return sb.toString();
    }
}
