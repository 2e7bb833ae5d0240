// Stand-in for Firebase Auth's internal (obfuscated) callback that receives the token response and
// the user of a finished sign-in.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.firebase.auth.FirebaseUser;

public interface AuthResultCallback {
    void signInWithCredential(zzafm token, FirebaseUser user);
}
