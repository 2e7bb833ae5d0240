// Stand-in for Firebase Storage's FileDownloadTask: a copy of a bucket object to a local file.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot extends SnapshotBase {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }
}
