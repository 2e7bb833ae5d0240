// Stand-in for Firebase Auth's internal token response, which a sign-in hands on with its user; the
// stand-in's sign-ins hand on none.
package com.google.android.gms.internal.firebase_auth_api;

public class zzafm {
}
