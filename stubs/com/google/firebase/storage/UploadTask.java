// Stand-in for Firebase Storage's UploadTask: a copy of a local file into the bucket folder.
package com.google.firebase.storage;

public class UploadTask extends StorageTask {
}
