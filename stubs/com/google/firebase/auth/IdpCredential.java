// Stand-in for the common part of Firebase Auth's Google, Facebook and Twitter credentials: the
// account at the provider they name.
package com.google.firebase.auth;

abstract class IdpCredential extends AuthCredential {
    private final String providerId;
    private final String providerUid;
    private final String email;
    private final String displayName;

    IdpCredential(String providerId, String providerUid, String email, String displayName) {
        this.providerId = providerId;
        this.providerUid = providerUid;
        this.email = email;
        this.displayName = displayName;
    }

    @Override
    public String getProvider() {
        return providerId;
    }

    @Override
    public String getSignInMethod() {
        return providerId;
    }

    @Override
    String providerUid() {
        return providerUid;
    }

    @Override
    String email() {
        return email;
    }

    @Override
    String displayName() {
        return displayName;
    }
}
