package unnamed;

import java.util.Map;

/** Reports revenue amounts with their details (to the log). */
public class RevenueEventReporter {
    private static final RevenueEventReporter INSTANCE = new RevenueEventReporter();

    public static RevenueEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportRevenue(double revenue, String currency, Map<String, String> info) {
        Logger.logTagged("RevenueEventReporter", "revenue " + revenue + " " + currency + " " + info);
    }
}
