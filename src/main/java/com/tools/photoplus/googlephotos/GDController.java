package com.tools.photoplus.googlephotos;

/**
 * Holds the Google Photos API token that Util fetches for the signed-in account.
 */
public class GDController {
    private static GDController instance;
    private String apiToken;

    public static synchronized GDController getInstance() {
        if (instance == null) {
            instance = new GDController();
        }
        return instance;
    }

    public void setAPIToken(String token) {
        apiToken = token;
    }
}
