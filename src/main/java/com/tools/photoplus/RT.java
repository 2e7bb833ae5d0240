package com.tools.photoplus;

/**
 * Build and purchase constants. The product ids and the trial length are defaults;
 * DatabaseManager overwrites them from Remote Config.
 */
public class RT {
    /** Yearly subscription id; FormMessage swaps in the half-price id. */
    public static String GOOGLE_PAY_YEAR_ORDERID = "year_subscribe_month_trial";
    /** Half-price yearly subscription id ("year_subscribe_trial_31_{half price}"). */
    public static String GOOGLE_PAY_YEAR_ORDERID_HALF = "year_subscribe_trial_31_199";
    /** Trial days of a first subscription (RC android_pay_trial_days). */
    public static int GOOGLE_PAY_TRAIL_DAYS = 3;
    /** Features of release 5.22 (update dialog, delete-local prompt, e-mail confirm dialog). */
    public static boolean b_5_22 = true;

    private static final String TRIAL_PREFIX = "year_subscribe_trial_";

    /**
     * "{trial days}_{price}" of the current yearly product, for analytics. Ids that don't carry
     * days and price give "{trial days}_{id}".
     */
    public static String getDatePrice() {
        String id = GOOGLE_PAY_YEAR_ORDERID;
        if (id != null && id.startsWith(TRIAL_PREFIX) && id.indexOf('_', TRIAL_PREFIX.length()) > 0) {
            return id.substring(TRIAL_PREFIX.length());
        }
        return GOOGLE_PAY_TRAIL_DAYS + "_" + id;
    }
}
