// Stand-in for Firebase Auth's Facebook Login credential.
package com.google.firebase.auth;

public class FacebookAuthCredential extends IdpCredential {
    FacebookAuthCredential(String providerUid) {
        super(FacebookAuthProvider.PROVIDER_ID, providerUid, null, null);
    }
}
