package com.tools.photoplus.common;

/**
 * Lets the database's disk persistence be switched on once per process: the first trylock wins.
 */
public class FirebaseLock {
    private static boolean locked;

    public static synchronized boolean trylock() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }
}
