// Stand-in for Firebase Remote Config's value of one key.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    /** The value as a long; 0 for a key without a value; IllegalArgumentException if not a number. */
    long asLong();
}
