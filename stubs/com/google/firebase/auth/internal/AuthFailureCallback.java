// Stand-in for Firebase Auth's internal (obfuscated) callback that receives the status of a failed
// call.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

public interface AuthFailureCallback {
    void handleStatus(Status status);
}
