// Stand-in for Firebase Auth's internal token response: the ID token that a sign-in hands back with
// its user, and when it expires.
package com.google.android.gms.internal.firebase_auth_api;

public class zzafm {
    private final String idToken;
    private final long expiresAt;

    public zzafm(String idToken, long expiresAt) {
        this.idToken = idToken;
        this.expiresAt = expiresAt;
    }

    public String getIdToken() {
        return idToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
