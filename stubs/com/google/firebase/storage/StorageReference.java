// Stand-in for Firebase Storage's object path in a bucket folder.
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File bucketDir;
    private final String bucket;
    private final String path;

    StorageReference(File bucketDir, String bucket, String path) {
        this.bucketDir = bucketDir;
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String s : pathString.split("/")) {
            if (s.isEmpty()) continue;
            if (s.equals("..") || s.equals(".")) throw new IllegalArgumentException("Bad path: " + pathString);
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return new StorageReference(bucketDir, bucket, sb.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        return path.substring(i + 1);
    }

    private File object() {
        return new File(bucketDir, path);
    }

    /** Uploads the file (file: or content: Uri) to this object. */
    public UploadTask putFile(final Uri uri) {
        final File target = object();
        final File part = new File(target.getPath() + ".part");
        UploadTask task = new UploadTask();
        task.start(new StorageTask.Copy() {
            @Override
            public long size() {
                return "file".equals(uri.getScheme()) ? new File(uri.getPath()).length() : -1;
            }

            @Override
            public InputStream open() throws IOException {
                return openUri(uri);
            }

            @Override
            public OutputStream target() throws IOException {
                part.getParentFile().mkdirs();
                return new FileOutputStream(part);
            }

            @Override
            public void finished() throws IOException {
                if (!part.renameTo(target)) {
                    target.delete();
                    if (!part.renameTo(target)) throw new IOException("Could not store " + target);
                }
            }

            @Override
            public void failed() {
                part.delete();
            }
        });
        return task;
    }

    /** Downloads this object into the file. */
    public FileDownloadTask getFile(final File destination) {
        final File source = object();
        FileDownloadTask task = new FileDownloadTask();
        task.start(new StorageTask.Copy() {
            @Override
            public long size() throws IOException {
                if (!source.isFile()) throw new FileNotFoundException(getPath());
                return source.length();
            }

            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(source);
            }

            @Override
            public OutputStream target() throws IOException {
                File dir = destination.getParentFile();
                if (dir != null) dir.mkdirs();
                return new FileOutputStream(destination);
            }

            @Override
            public void finished() {
            }

            @Override
            public void failed() {
                if (source.isFile()) destination.delete();
            }
        });
        return task;
    }

    /** Downloads this object to a file: Uri. */
    public FileDownloadTask getFile(Uri destination) {
        return getFile(new File(destination.getPath()));
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        File f = object();
        if (f.isFile() && f.delete()) {
            done.setResult(null);
        } else {
            done.setException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location.", null));
        }
        return done.getTask();
    }

    private static InputStream openUri(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        ContentResolver resolver = FirebaseStorage.appContext().getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        return in;
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
