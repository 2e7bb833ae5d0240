package com.tools.photoplus.googlephotos;

/**
 * Takes the Google Photos API token that Util fetches for the signed-in account; nothing reads it.
 */
public class GDController {
    private static GDController instance;

    public static synchronized GDController getInstance() {
        if (instance == null) {
            instance = new GDController();
        }
        return instance;
    }

    public void setAPIToken(String token) {
    }
}
