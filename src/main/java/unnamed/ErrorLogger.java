package unnamed;

import android.util.Log;

/** Logs caught exceptions. */
public class ErrorLogger {
    public static final String TAG = "ErrorLogger";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
