// Stand-in for Firebase Storage's progress callback of an upload or download.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
