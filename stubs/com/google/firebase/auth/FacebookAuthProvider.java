// Stand-in for Firebase Auth's FacebookAuthProvider: a credential names the user id of the Facebook
// SDK's current access token when given that token, else the token string itself.
package com.google.firebase.auth;

import com.facebook.AccessToken;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("Must specify an accessToken.");
        }
        String id = accessToken;
        try {
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null && accessToken.equals(current.getToken()) && current.getUserId() != null) {
                id = current.getUserId();
            }
        } catch (Throwable t) {
            // SDK not initialised: keep the token as the id
        }
        return new FacebookAuthCredential(id);
    }
}
