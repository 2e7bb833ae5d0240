package unnamed;

import com.tools.photoplus.common.NLog;

/** Debug log of the ad and analytics code, in the app's log. */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        DebugLog.log(msg);
    }

    public static void logTagged(String tag, String msg) {
        NLog.i(tag, String.valueOf(msg));
    }
}
