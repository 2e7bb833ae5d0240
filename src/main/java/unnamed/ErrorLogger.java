package unnamed;

import com.tools.photoplus.common.NLog;

/** Logs caught exceptions. */
public class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable e) {
        NLog.e(e);
    }
}
