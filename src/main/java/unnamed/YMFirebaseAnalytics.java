package unnamed;

import android.util.Log;

/** The app's analytics error channel: logs caught exceptions. */
public class YMFirebaseAnalytics {
    public static final String TAG = "YMFirebaseAnalytics";
    private static final YMFirebaseAnalytics INSTANCE = new YMFirebaseAnalytics();

    public static YMFirebaseAnalytics getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
