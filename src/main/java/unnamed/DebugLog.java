package unnamed;

import com.tools.photoplus.common.NLog;

/** Debug log, in the app's log; trace also names the calling method. */
public class DebugLog {

    public static void log(String msg) {
        NLog.s(String.valueOf(msg));
    }

    public static void trace(String msg) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 is getStackTrace, 1 is trace, 2 is the caller
        String where = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName() : "";
        log(where + ": " + msg);
    }
}
