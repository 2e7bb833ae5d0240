package unnamed;

import android.util.Log;

/** Reports caught exceptions (to the log). */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable e) {
        Log.e(TAG, "reported exception", e);
    }

    public void recordException(Throwable e) {
        Log.e(TAG, "recorded exception", e);
    }
}
