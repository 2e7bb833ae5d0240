// Stand-in for Firebase Auth's credential that one provider hands to FirebaseAuth.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    /** Provider id, e.g. "password", "google.com". */
    public abstract String getProvider();

    public abstract String getSignInMethod();

    /** The id of the account at the provider, or null when the credential carries none. */
    abstract String providerUid();

    /** The e-mail the credential names, or null. */
    abstract String email();

    /** The display name the credential names, or null. */
    String displayName() {
        return null;
    }
}
