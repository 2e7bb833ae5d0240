// Stand-in for Firebase Storage's FileDownloadTask: a copy of a bucket object to a local file.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask {
}
