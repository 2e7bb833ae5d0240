package unnamed;

import android.util.Log;

/** Reports caught exceptions (to the log). */
public class CrashReporter {
    public static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable e) {
        Log.e(TAG, "recorded exception", e);
    }

    public void report(Throwable e) {
        Log.e(TAG, "reported exception", e);
    }
}
