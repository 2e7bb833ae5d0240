/*
 * Routes Firebase Auth's internal result and failure callbacks onto one FirebaseAuth instance. A
 * successful sign-in pushes the user and its zzafm token into that instance's current-user state.
 * A failure status signs it out or is ignored, depending on the status code.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.zzafm;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.AuthFailureCallback;
import com.google.firebase.auth.internal.AuthResultCallback;

public final class FirebaseAuthCallbacks implements AuthResultCallback, AuthFailureCallback
{

    /**
     * Both callbacks act only through this instance.
     */
    public final FirebaseAuth auth;

    public FirebaseAuthCallbacks(FirebaseAuth auth)
    {
        this.auth = auth;
    }

    @Override
    public final void signInWithCredential(zzafm token, FirebaseUser authUser)
    {
        // Forwards the user and token to auth.updateCurrentUser with both flags true.
        auth.updateCurrentUser(authUser, token, true, true);
    }

    @Override
    public final void handleStatus(Status status)
    {
        // Trace: code 17000 passes the first check, fails the 17005 check and returns; 17011 skips
        // straight to signOut.
        int statusCode = status.getStatusCode();
        // Only status codes 17011, 17021 and 17005 reach auth.signOut(); every other code returns
        // without action.
        if (statusCode != 17011 && statusCode != 17021) {
            int i = status.getStatusCode();
            if (i != 17005) {
                return;
            }
        }
        auth.signOut();
    }
}
