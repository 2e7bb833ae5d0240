package unnamed;

import com.tools.photoplus.common.NLog;

/** Reports caught exceptions (to the log). */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable e) {
        NLog.e(e);
    }

    public void report(Throwable e) {
        NLog.e(e);
    }
}
