package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.tools.photoplus.YMApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * App-lock settings, kept in the "applock_settings" SharedPreferences file: password and its type
 * (1 pattern, 2 PIN), theme, locked packages, and the switches of the settings sheet. Packages
 * unlocked in the current session are kept in memory only.
 */
public class AppLockSettings {
    public static final int TYPE_PATTERN = 1;
    /** How long an unlocked app stays open when the 3-minute grace is on. */
    public static final long GRACE_MILLIS = 3 * 60 * 1000L;

    private static final String PREFS_NAME = "applock_settings";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOCK_TYPE = "lock_type";
    private static final String KEY_THEME = "theme";
    private static final String KEY_LOCKED_APPS = "locked_apps";
    private static final String KEY_ENABLED = "lock_enabled";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SCREEN_OFF = "screen_off_relock";
    private static final String KEY_3_MINUTES = "grace_3_minutes";
    private static final String KEY_PATH_HIDDEN = "path_hidden";
    private static final String SEPARATOR = ",";

    /** package name -> time it was unlocked */
    private static final Map<String, Long> unlocked = new HashMap<>();

    private static Context context() {
        return YMApplication.getInstance().getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- password

    public static String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    public static void setPassword(String password) {
        prefs().edit().putString(KEY_PASSWORD, password).apply();
    }

    public static boolean hasPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    /** The guide is done once a password has been saved. */
    public static boolean isGuideCompleted() {
        return hasPassword();
    }

    public static int getDefaultPswdType() {
        return prefs().getInt(KEY_LOCK_TYPE, TYPE_PATTERN);
    }

    public static int getLockType() {
        return getDefaultPswdType();
    }

    public static int getPasswordType() {
        return getDefaultPswdType();
    }

    public static void setLockType(int type) {
        prefs().edit().putInt(KEY_LOCK_TYPE, type).apply();
    }

    public static void setPswdType(int type) {
        setLockType(type);
    }

    // ---------------------------------------------------------------- theme

    public static int getDefaultTheme() {
        int theme = prefs().getInt(KEY_THEME, 0);
        return theme >= 0 && theme < LockThemeColors.lineColors.length ? theme : 0;
    }

    public static int getThemeIndex() {
        return getDefaultTheme();
    }

    public static int getLockTheme() {
        return getDefaultTheme();
    }

    public static void setTheme(int theme) {
        prefs().edit().putInt(KEY_THEME, theme).apply();
    }

    // ---------------------------------------------------------------- locked apps

    public static List<String> getLockedApps() {
        String saved = prefs().getString(KEY_LOCKED_APPS, "");
        List<String> apps = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            for (String s : saved.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(s) && !apps.contains(s)) {
                    apps.add(s);
                }
            }
        }
        return apps;
    }

    /** Replaces the locked list; packages are separated by commas, "" clears it. */
    public static void setLockedApps(String packages) {
        saveLockedApps(packages == null || packages.isEmpty()
                ? new ArrayList<>() : new ArrayList<>(Arrays.asList(packages.split(SEPARATOR))));
    }

    private static synchronized void saveLockedApps(List<String> apps) {
        prefs().edit().putString(KEY_LOCKED_APPS, TextUtils.join(SEPARATOR, apps)).apply();
    }

    public static synchronized void addLockedApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        List<String> apps = getLockedApps();
        if (!apps.contains(packageName)) {
            apps.add(packageName);
            saveLockedApps(apps);
        }
    }

    public static synchronized void removeLockedApp(String packageName) {
        List<String> apps = getLockedApps();
        if (apps.remove(packageName)) {
            saveLockedApps(apps);
        }
        synchronized (unlocked) {
            unlocked.remove(packageName);
        }
    }

    public static boolean isLocked(String packageName) {
        return !TextUtils.isEmpty(packageName) && getLockedApps().contains(packageName);
    }

    // ---------------------------------------------------------------- unlock session

    /** Marks the package as opened with the right password. */
    public static void unlock(String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        synchronized (unlocked) {
            unlocked.put(packageName, System.currentTimeMillis());
        }
    }

    /**
     * True while the package may be used without the password. Asking about another package means
     * the user left: without the 3-minute grace every other unlock ends then; with it, an unlock
     * lasts 3 minutes.
     */
    public static boolean isUnlocked(String packageName) {
        boolean grace = is3MinutesEnabled();
        long now = System.currentTimeMillis();
        synchronized (unlocked) {
            Iterator<Map.Entry<String, Long>> it = unlocked.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                boolean expired = grace ? now - entry.getValue() > GRACE_MILLIS
                        : !entry.getKey().equals(packageName);
                if (expired) {
                    it.remove();
                }
            }
            return unlocked.containsKey(packageName);
        }
    }

    /** Screen off: with "relock on screen off" on, every app must be unlocked again. */
    public static void clearSession() {
        if (isScreenOffEnabled()) {
            synchronized (unlocked) {
                unlocked.clear();
            }
        }
    }

    // ---------------------------------------------------------------- switches

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    public static boolean isLockEnabled() {
        return isEnabled();
    }

    public static boolean isAppLockEnabled() {
        return isEnabled();
    }

    public static void setAppLockEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean isVibrateOn() {
        return prefs().getBoolean(KEY_VIBRATE, true);
    }

    public static boolean isVibrateEnabled() {
        return isVibrateOn();
    }

    public static void setVibrate(boolean on) {
        prefs().edit().putBoolean(KEY_VIBRATE, on).apply();
    }

    public static boolean isScreenOffEnabled() {
        return prefs().getBoolean(KEY_SCREEN_OFF, true);
    }

    public static void setScreenOffEnabled(boolean on) {
        prefs().edit().putBoolean(KEY_SCREEN_OFF, on).apply();
    }

    public static boolean is3MinutesEnabled() {
        return prefs().getBoolean(KEY_3_MINUTES, false);
    }

    public static void set3MinutesEnabled(boolean on) {
        prefs().edit().putBoolean(KEY_3_MINUTES, on).apply();
    }

    public static boolean isPathHidden() {
        return prefs().getBoolean(KEY_PATH_HIDDEN, false);
    }

    public static boolean isPatternHidden() {
        return isPathHidden();
    }

    public static boolean isPatternLineHidden() {
        return isPathHidden();
    }

    public static void setPathHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_PATH_HIDDEN, hidden).apply();
    }

    // ---------------------------------------------------------------- usage access

    /** True when this app may read usage stats (the app in front). */
    public static boolean hasUsageAccess() {
        try {
            Context context = context();
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= 23) {
                return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAccessibilityMode() {
        return hasUsageAccess();
    }
}
