// Stand-in for Firebase Auth's TwitterAuthProvider: the account id of a credential is the numeric
// start of its access token ("<id>-...").
package com.google.firebase.auth;

public class TwitterAuthProvider {
    public static final String PROVIDER_ID = "twitter.com";

    private TwitterAuthProvider() {
    }

    public static AuthCredential getCredential(String token, String secret) {
        if (token == null || token.isEmpty() || secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("Must specify a token and a secret.");
        }
        int dash = token.indexOf('-');
        return new TwitterAuthCredential(dash > 0 ? token.substring(0, dash) : token);
    }
}
