// Stand-in for Firebase Storage (not served): progress callback of an upload or download.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
