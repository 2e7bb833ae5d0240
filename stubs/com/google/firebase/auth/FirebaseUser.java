// Stand-in for Firebase Auth's user: an account of FirebaseAuth's table, changed only through
// FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    final FirebaseAuth auth;
    final String uid;
    String email;
    String displayName;
    boolean anonymous;
    String salt;
    String passwordHash;
    long createdAt;
    final List<ProviderUserInfo> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    /** Always "firebase", as for every Firebase user. */
    @NonNull
    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getEmail() {
        synchronized (auth) {
            return email;
        }
    }

    @Override
    public String getDisplayName() {
        synchronized (auth) {
            return displayName;
        }
    }

    public boolean isAnonymous() {
        synchronized (auth) {
            return anonymous;
        }
    }

    /** One entry per linked provider ("password", "google.com", ...), in link order. */
    @NonNull
    public List<? extends UserInfo> getProviderData() {
        synchronized (auth) {
            return Collections.unmodifiableList(new ArrayList<>(providers));
        }
    }

    @NonNull
    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        return auth.link(this, credential);
    }

    @NonNull
    public Task<Void> reauthenticate(@NonNull AuthCredential credential) {
        return auth.reauthenticate(this, credential);
    }

    @NonNull
    public Task<Void> updateEmail(@NonNull String email) {
        return auth.updateEmail(this, email);
    }

    @NonNull
    public Task<Void> updatePassword(@NonNull String password) {
        return auth.updatePassword(this, password);
    }

    @NonNull
    public Task<Void> delete() {
        return auth.deleteUser(this);
    }

    ProviderUserInfo provider(String providerId) {
        for (ProviderUserInfo p : providers) {
            if (p.providerId.equals(providerId)) return p;
        }
        return null;
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + uid + ", " + email + ", providers=" + providers + "}";
    }
}
