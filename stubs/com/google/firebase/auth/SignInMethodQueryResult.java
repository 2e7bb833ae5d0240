// Stand-in for Firebase Auth's sign-in methods ("password", "google.com", ...) of the account that
// holds an e-mail.
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
