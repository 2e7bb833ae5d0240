// Stand-in for Firebase Auth (not served): builds Google credentials. Google's servers can't be
// reached here, so the ID token is read locally: a JWT gives the account's id ("sub"), e-mail
// and name from its payload (the signature is not checked); any other non-empty token string is
// itself taken as the account's id; no token at all gives a credential that sign-in refuses.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        if (isEmpty(idToken) && isEmpty(accessToken)) {
            // names no account: signInWithCredential fails with ERROR_INVALID_CREDENTIAL
            return new GoogleAuthCredential(null, null, null);
        }
        String token = !isEmpty(idToken) ? idToken : accessToken;
        String sub = token, email = null, name = null;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] raw = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                JSONObject payload = new JSONObject(new String(raw, StandardCharsets.UTF_8));
                sub = payload.optString("sub", token);
                email = payload.has("email") ? payload.optString("email") : null;
                name = payload.has("name") ? payload.optString("name") : null;
            } catch (Exception e) {
                // not a JWT: the token itself is the id
            }
        }
        return new GoogleAuthCredential(sub, email, name);
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
