// Stand-in for Firebase Auth: anonymous, e-mail and provider sign-in against a user table in
// files/firebase-auth/accounts.json of the app's files dir, failing with Firebase's error codes.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.FirebaseStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    /** Called on the main thread when registered and whenever a user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final File file;
    private final Map<String, FirebaseUser> users = new LinkedHashMap<>();
    private final JSONArray passwordResets = new JSONArray();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private FirebaseUser current;

    private FirebaseAuth(File file) {
        this.file = file;
        load();
    }

    /** One instance per files dir (a new application context gets its own table). */
    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        File f = new File(new File(FirebaseStorage.appContext().getFilesDir(), "firebase-auth"), "accounts.json");
        if (instance == null || !instance.file.equals(f)) {
            instance = new FirebaseAuth(f);
        }
        return instance;
    }

    // ---- public API ----

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return current;
    }

    public void addAuthStateListener(@NonNull final AuthStateListener listener) {
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Keeps a signed-in anonymous user; otherwise creates one with a new uid. */
    @NonNull
    public Task<AuthResult> signInAnonymously() {
        synchronized (this) {
            if (current != null && current.anonymous) return result(current);
            FirebaseUser u = newUser();
            u.anonymous = true;
            return signedIn(u);
        }
    }

    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            try {
                checkEmail(email);
                checkPassword(password);
                if (findByEmail(email) != null) throw collision("ERROR_EMAIL_ALREADY_IN_USE");
                FirebaseUser u = newUser();
                setPasswordAccount(u, email, password);
                return signedIn(u);
            } catch (FirebaseAuthException e) {
                return failed(e);
            }
        }
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        synchronized (this) {
            try {
                return signedIn(checkEmailPassword(email, password));
            } catch (FirebaseAuthException e) {
                return failed(e);
            }
        }
    }

    /**
     * E-mail credentials sign in as above. A provider credential signs in to the account linked
     * to that provider account, or creates one; its e-mail held by another account is refused.
     */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential c = (EmailAuthCredential) credential;
            return signInWithEmailAndPassword(c.email, c.password);
        }
        synchronized (this) {
            try {
                String pid = credential.getProvider();
                String puid = credential.providerUid();
                if (puid == null || puid.isEmpty()) throw invalidCredential();
                FirebaseUser u = findByProvider(pid, puid);
                if (u == null) {
                    String email = credential.email();
                    if (email != null && findByEmail(email) != null) {
                        throw collision("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL");
                    }
                    u = newUser();
                    u.email = email;
                    u.displayName = credential.displayName();
                    u.providers.add(new ProviderUserInfo(pid, puid, email, credential.displayName()));
                } else if (u.displayName == null) {
                    u.displayName = credential.displayName();
                }
                return signedIn(u);
            } catch (FirebaseAuthException e) {
                return failed(e);
            }
        }
    }

    /** Recorded in the local table with the time; no mail is sent. */
    @NonNull
    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        synchronized (this) {
            try {
                checkEmail(email);
                if (findByEmail(email) == null) throw userNotFound();
                JSONObject o = new JSONObject();
                o.put("email", email);
                o.put("time", System.currentTimeMillis());
                passwordResets.put(o);
                save();
                return done();
            } catch (FirebaseAuthException e) {
                return failedVoid(e);
            } catch (Exception e) {
                return failedVoid(e);
            }
        }
    }

    @NonNull
    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(@NonNull String email) {
        TaskCompletionSource<SignInMethodQueryResult> tcs = new TaskCompletionSource<>();
        synchronized (this) {
            try {
                checkEmail(email);
            } catch (FirebaseAuthException e) {
                tcs.setException(e);
                return tcs.getTask();
            }
            final List<String> methods = new ArrayList<>();
            FirebaseUser u = findByEmail(email);
            if (u != null) {
                for (ProviderUserInfo p : u.providers) methods.add(p.providerId);
            }
            tcs.setResult(new SignInMethodQueryResult() {
                @Override
                public List<String> getSignInMethods() {
                    return methods;
                }
            });
        }
        return tcs.getTask();
    }

    public void signOut() {
        boolean changed;
        synchronized (this) {
            changed = current != null;
            current = null;
            save();
        }
        if (changed) notifyListeners();
    }

    /**
     * Makes user the signed-in user with the given token response; saves the table when
     * persist is set and tells the auth-state listeners when notify is set.
     */
    public void updateCurrentUser(@NonNull FirebaseUser user, @Nullable zzafm token, boolean persist, boolean notify) {
        synchronized (this) {
            FirebaseUser u = users.get(user.uid);
            if (u == null) return;
            current = u;
            if (persist) save();
        }
        if (notify) notifyListeners();
    }

    // ---- user operations (FirebaseUser delegates here) ----

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        try {
            FirebaseUser u = existing(user);
            if (credential instanceof EmailAuthCredential) {
                EmailAuthCredential c = (EmailAuthCredential) credential;
                checkEmail(c.email);
                checkPassword(c.password);
                if (u.provider(EmailAuthProvider.PROVIDER_ID) != null) throw providerAlreadyLinked();
                FirebaseUser other = findByEmail(c.email);
                if (other != null && other != u) throw collision("ERROR_EMAIL_ALREADY_IN_USE");
                setPasswordAccount(u, c.email, c.password);
            } else {
                String pid = credential.getProvider();
                String puid = credential.providerUid();
                if (puid == null || puid.isEmpty()) throw invalidCredential();
                if (u.provider(pid) != null) throw providerAlreadyLinked();
                FirebaseUser other = findByProvider(pid, puid);
                if (other != null) throw collision("ERROR_CREDENTIAL_ALREADY_IN_USE");
                String email = credential.email();
                if (email != null) {
                    other = findByEmail(email);
                    if (other != null && other != u) throw collision("ERROR_EMAIL_ALREADY_IN_USE");
                    if (u.email == null || u.email.isEmpty()) u.email = email;
                }
                if (u.displayName == null) u.displayName = credential.displayName();
                u.providers.add(new ProviderUserInfo(pid, puid, email, credential.displayName()));
                u.anonymous = false;
            }
            save();
            return result(u);
        } catch (FirebaseAuthException e) {
            return failed(e);
        }
    }

    synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        try {
            FirebaseUser u = existing(user);
            FirebaseUser who;
            if (credential instanceof EmailAuthCredential) {
                EmailAuthCredential c = (EmailAuthCredential) credential;
                who = checkEmailPassword(c.email, c.password);
            } else {
                String puid = credential.providerUid();
                if (puid == null || puid.isEmpty()) throw invalidCredential();
                who = findByProvider(credential.getProvider(), puid);
                if (who == null) throw userNotFound();
            }
            if (who != u) {
                throw new FirebaseAuthException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            return done();
        } catch (FirebaseAuthException e) {
            return failedVoid(e);
        }
    }

    synchronized Task<Void> updateEmail(FirebaseUser user, String email) {
        try {
            FirebaseUser u = existing(user);
            checkEmail(email);
            FirebaseUser other = findByEmail(email);
            if (other != null && other != u) throw collision("ERROR_EMAIL_ALREADY_IN_USE");
            u.email = email;
            ProviderUserInfo p = u.provider(EmailAuthProvider.PROVIDER_ID);
            if (p != null) {
                p.uid = email;
                p.email = email;
            }
            save();
            return done();
        } catch (FirebaseAuthException e) {
            return failedVoid(e);
        }
    }

    synchronized Task<Void> updatePassword(FirebaseUser user, String password) {
        try {
            FirebaseUser u = existing(user);
            checkPassword(password);
            u.salt = newSalt();
            u.passwordHash = hash(u.salt, password);
            if (u.provider(EmailAuthProvider.PROVIDER_ID) == null && u.email != null && !u.email.isEmpty()) {
                u.providers.add(new ProviderUserInfo(EmailAuthProvider.PROVIDER_ID, u.email, u.email, u.displayName));
                u.anonymous = false;
            }
            save();
            return done();
        } catch (FirebaseAuthException e) {
            return failedVoid(e);
        }
    }

    Task<Void> deleteUser(FirebaseUser user) {
        boolean wasCurrent;
        synchronized (this) {
            try {
                existing(user);
            } catch (FirebaseAuthException e) {
                return failedVoid(e);
            }
            users.remove(user.uid);
            wasCurrent = current == user;
            if (wasCurrent) current = null;
            save();
        }
        if (wasCurrent) notifyListeners();
        return done();
    }

    // ---- helpers ----

    private FirebaseUser newUser() {
        String uid;
        do {
            StringBuilder sb = new StringBuilder(28);
            for (int i = 0; i < 28; i++) sb.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            uid = sb.toString();
        } while (users.containsKey(uid));
        FirebaseUser u = new FirebaseUser(this, uid);
        u.createdAt = System.currentTimeMillis();
        users.put(uid, u);
        return u;
    }

    private void setPasswordAccount(FirebaseUser u, String email, String password) {
        u.email = email;
        u.salt = newSalt();
        u.passwordHash = hash(u.salt, password);
        u.anonymous = false;
        u.providers.add(new ProviderUserInfo(EmailAuthProvider.PROVIDER_ID, email, email, u.displayName));
    }

    private FirebaseUser checkEmailPassword(String email, String password) throws FirebaseAuthException {
        checkEmail(email);
        FirebaseUser u = findByEmail(email);
        if (u == null) throw userNotFound();
        if (u.passwordHash == null || password == null || !u.passwordHash.equals(hash(u.salt, password))) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password.");
        }
        return u;
    }

    private FirebaseUser existing(FirebaseUser user) throws FirebaseAuthException {
        FirebaseUser u = users.get(user.uid);
        if (u == null) throw userNotFound();
        return u;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private FirebaseUser findByProvider(String providerId, String providerUid) {
        for (FirebaseUser u : users.values()) {
            ProviderUserInfo p = u.provider(providerId);
            if (p != null && providerUid.equals(p.uid)) return u;
        }
        return null;
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted.");
        }
    }

    private static void checkPassword(String password) throws FirebaseAuthException {
        if (password == null || password.length() < 6) {
            throw new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid.");
        }
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier.");
    }

    private static FirebaseAuthException invalidCredential() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired.");
    }

    private static FirebaseAuthException providerAlreadyLinked() {
        return new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                "User has already been linked to the given provider.");
    }

    private static FirebaseAuthException collision(String code) {
        return new FirebaseAuthUserCollisionException(code,
                "The email address or account is already in use by another account.");
    }

    private static String newSalt() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return hex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Signs u in, saves, and tells the listeners. Caller holds the lock. */
    private Task<AuthResult> signedIn(FirebaseUser u) {
        current = u;
        save();
        notifyListeners();
        return result(u);
    }

    private void notifyListeners() {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener l : listeners) l.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    private static Task<AuthResult> result(final FirebaseUser u) {
        TaskCompletionSource<AuthResult> tcs = new TaskCompletionSource<>();
        tcs.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return u;
            }
        });
        return tcs.getTask();
    }

    private static Task<AuthResult> failed(Exception e) {
        TaskCompletionSource<AuthResult> tcs = new TaskCompletionSource<>();
        tcs.setException(e);
        return tcs.getTask();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        tcs.setResult(null);
        return tcs.getTask();
    }

    private static Task<Void> failedVoid(Exception e) {
        TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        tcs.setException(e);
        return tcs.getTask();
    }

    // ---- the file ----

    private void load() {
        if (!file.exists()) return;
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            in.close();
            JSONObject root = new JSONObject(new String(data, StandardCharsets.UTF_8));
            JSONArray list = root.optJSONArray("users");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                FirebaseUser u = new FirebaseUser(this, o.getString("uid"));
                u.email = o.has("email") ? o.getString("email") : null;
                u.displayName = o.has("displayName") ? o.getString("displayName") : null;
                u.anonymous = o.optBoolean("anonymous");
                u.salt = o.has("salt") ? o.getString("salt") : null;
                u.passwordHash = o.has("passwordHash") ? o.getString("passwordHash") : null;
                u.createdAt = o.optLong("createdAt");
                JSONArray ps = o.optJSONArray("providers");
                for (int j = 0; ps != null && j < ps.length(); j++) {
                    JSONObject p = ps.getJSONObject(j);
                    u.providers.add(new ProviderUserInfo(p.getString("providerId"), p.getString("uid"),
                            p.has("email") ? p.getString("email") : null,
                            p.has("displayName") ? p.getString("displayName") : null));
                }
                users.put(u.uid, u);
            }
            JSONArray resets = root.optJSONArray("passwordResets");
            for (int i = 0; resets != null && i < resets.length(); i++) passwordResets.put(resets.get(i));
            String cur = root.has("currentUid") ? root.getString("currentUid") : null;
            current = cur == null ? null : users.get(cur);
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable auth table " + file, e);
        }
    }

    private void save() {
        try {
            JSONObject root = new JSONObject();
            if (current != null) root.put("currentUid", current.uid);
            JSONArray list = new JSONArray();
            for (FirebaseUser u : users.values()) {
                JSONObject o = new JSONObject();
                o.put("uid", u.uid);
                o.putOpt("email", u.email);
                o.putOpt("displayName", u.displayName);
                o.put("anonymous", u.anonymous);
                o.putOpt("salt", u.salt);
                o.putOpt("passwordHash", u.passwordHash);
                o.put("createdAt", u.createdAt);
                JSONArray ps = new JSONArray();
                for (ProviderUserInfo p : u.providers) {
                    JSONObject po = new JSONObject();
                    po.put("providerId", p.providerId);
                    po.put("uid", p.uid);
                    po.putOpt("email", p.email);
                    po.putOpt("displayName", p.displayName);
                    ps.put(po);
                }
                o.put("providers", ps);
                list.put(o);
            }
            root.put("users", list);
            root.put("passwordResets", passwordResets);
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            out.write(root.toString(1).getBytes(StandardCharsets.UTF_8));
            out.close();
            if (!tmp.renameTo(file)) throw new IllegalStateException("cannot write " + file);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save auth table " + file, e);
        }
    }
}
