// Stand-in for Firebase Storage's upload or download: a copy between a local file and the bucket
// folder on a background thread, with listeners called on the main thread.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class StorageTask extends Task<StorageTask.TaskSnapshot> {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private volatile boolean canceled;

    /** Opens the source and the target of the copy and gives the size (-1 if unknown). */
    interface Copy {
        long size() throws IOException;

        InputStream open() throws IOException;

        OutputStream target() throws IOException;

        /** Called after a complete copy, once both streams are closed. */
        void finished() throws IOException;

        /** Called when the copy did not complete. */
        void failed();
    }

    /** The bytes copied so far and the total. */
    public static class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    void start(final Copy copy) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long done = 0;
                long total = -1;
                try {
                    total = copy.size();
                    try (InputStream in = copy.open(); OutputStream out = copy.target()) {
                        byte[] buf = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            if (canceled) throw new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.", null);
                            out.write(buf, 0, n);
                            done += n;
                            progress(new TaskSnapshot(done, total));
                        }
                    }
                    copy.finished();
                    source.setResult(new TaskSnapshot(done, total < 0 ? done : total));
                } catch (StorageException e) {
                    copy.failed();
                    source.setException(e);
                } catch (java.io.FileNotFoundException e) {
                    copy.failed();
                    source.setException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", e));
                } catch (Exception e) {
                    copy.failed();
                    source.setException(new StorageException(StorageException.ERROR_UNKNOWN, "An unknown error occurred.", e));
                }
            }
        });
    }

    private void progress(final TaskSnapshot snapshot) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnProgressListener<? super TaskSnapshot> l : progressListeners) l.onProgress(snapshot);
            }
        });
    }

    public StorageTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Stops the copy; the task then fails with ERROR_CANCELED. */
    public boolean cancel() {
        if (source.getTask().isComplete()) return false;
        canceled = true;
        return true;
    }

    @Override
    public StorageTask addOnCompleteListener(OnCompleteListener<TaskSnapshot> listener) {
        source.getTask().addOnCompleteListener(listener);
        return this;
    }

    @Override
    public StorageTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public TaskSnapshot getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return source.getTask().getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return canceled && source.getTask().isComplete() && !source.getTask().isSuccessful();
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }
}
