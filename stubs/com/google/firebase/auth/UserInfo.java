// Stand-in for Firebase Auth (not served): one sign-in provider's data of a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    String getDisplayName();
}
