// Stand-in for Firebase Auth's Twitter credential.
package com.google.firebase.auth;

public class TwitterAuthCredential extends IdpCredential {
    TwitterAuthCredential(String providerUid) {
        super(TwitterAuthProvider.PROVIDER_ID, providerUid, null, null);
    }
}
