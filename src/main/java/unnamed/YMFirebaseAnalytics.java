package unnamed;

/** The app's analytics error channel: logs caught exceptions as ErrorLogger does. */
public class YMFirebaseAnalytics extends ErrorLogger {
    private static final YMFirebaseAnalytics INSTANCE = new YMFirebaseAnalytics();

    public static YMFirebaseAnalytics getInstance() {
        return INSTANCE;
    }
}
