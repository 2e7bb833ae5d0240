// Stand-in for Firebase Auth's Google Sign-In credential.
package com.google.firebase.auth;

public class GoogleAuthCredential extends IdpCredential {
    GoogleAuthCredential(String providerUid, String email, String displayName) {
        super(GoogleAuthProvider.PROVIDER_ID, providerUid, email, displayName);
    }
}
