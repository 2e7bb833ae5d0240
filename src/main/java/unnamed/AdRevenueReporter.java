package unnamed;

import com.google.android.gms.ads.AdValue;

/** Reports paid ad values to the revenue channel (the log). */
public class AdRevenueReporter {
    private static final AdRevenueReporter INSTANCE = new AdRevenueReporter();

    public static AdRevenueReporter getInstance() {
        return INSTANCE;
    }

    public void reportAdValue(AdValue adValue) {
        if (adValue == null) {
            return;
        }
        Logger.logTagged("AdRevenueReporter", "ad value " + adValue.getValueMicros() + " micros "
                + adValue.getCurrencyCode() + " precision " + adValue.getPrecisionType());
    }
}
