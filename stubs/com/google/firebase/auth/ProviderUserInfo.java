// Stand-in for Firebase Auth's data of one provider linked to a user (its id there, e-mail and
// name).
package com.google.firebase.auth;

final class ProviderUserInfo implements UserInfo {
    final String providerId;
    String uid;
    String email;
    String displayName;

    ProviderUserInfo(String providerId, String uid, String email, String displayName) {
        this.providerId = providerId;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return providerId + ":" + uid;
    }
}
