package unnamed;

/** Reports caught exceptions (to the log), as CrashReporter does. */
public class ErrorReporter extends CrashReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }
}
