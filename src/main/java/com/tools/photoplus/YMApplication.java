package com.tools.photoplus;

import android.app.Application;

import com.facebook.FacebookSdk;

import com.tools.photoplus.applock.viewmodel.ViewModelFactory;

/**
 * The application: a static handle used as the app's context everywhere.
 */
public class YMApplication extends Application {
    private static YMApplication instance;
    /** Set while the app lock's permission dialog is open, so that a second one does not open. */
    public static boolean isShowing;
    /** Set while the app lock's own password screen is in front. */
    public static boolean isApplockActive;
    public ViewModelFactory viewModelFactory;

    public static YMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        viewModelFactory = new ViewModelFactory();
        FacebookSdk.sdkInitialize(this);
    }
}
