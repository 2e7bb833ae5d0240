package com.tools.photoplus.flows;

import android.content.Context;
import android.content.SharedPreferences;

import com.tools.photoplus.YMApplication;

/**
 * The signed-in user's preferences (pin, mockpin, PinLength, door_index, del_flag, starttimes, ...).
 * RP.Data.logout empties them.
 */
public class UserData {
    public static final String PREFS_NAME = "user_data";

    public static SharedPreferences getPreference(Context ctx) {
        if (ctx == null) {
            ctx = YMApplication.getInstance();
        }
        return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
