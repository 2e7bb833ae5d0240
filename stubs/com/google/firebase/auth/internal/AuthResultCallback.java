// Stand-in for Firebase Auth's internal sign-in callback (firebase-auth is not served; its real
// name is obfuscated): receives the token response and the user of a finished sign-in.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.firebase.auth.FirebaseUser;

public interface AuthResultCallback {
    void signInWithCredential(zzafm token, FirebaseUser user);
}
