// Stand-in for Firebase Auth's GoogleAuthProvider: a JWT ID token names the account by its payload
// ("sub", e-mail, name; signature unchecked), any other token is itself the account id, and no
// token gives a credential that sign-in refuses.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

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
