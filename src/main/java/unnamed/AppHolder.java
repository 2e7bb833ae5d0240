package unnamed;

import android.app.Application;
import android.content.Context;

import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide ad settings: the application context the ad views are built on, the ad unit ids
 * and placements, and whether ads are off for this user. init(app) fills the context at start.
 */
public class AppHolder {
    /** Google's sample ad unit ids; the app's own ids are not in the sources. */
    public static final String SAMPLE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String SAMPLE_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String SAMPLE_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    public static Application instance;
    public static Context context;

    public static String adUnitId = SAMPLE_BANNER_ID;
    public static String adPlacement = "Banner";
    public static String rectAdUnitId = SAMPLE_BANNER_ID;
    public static String rectAdPlacement = "RectBanner";
    public static String interstitialAdUnitId = SAMPLE_INTERSTITIAL_ID;
    public static String nativeAdUnitId = SAMPLE_NATIVE_ID;

    /** Native ad unit id per project slot id; slots not listed use nativeAdUnitId. */
    public static final Map<String, String> slotAdmobIds = new HashMap<>();

    public static void init(Application app) {
        instance = app;
        context = app.getApplicationContext();
    }

    /** The application context, or null before the application exists. */
    public static Context getAdContext() {
        if (context == null && YMApplication.getInstance() != null) {
            init(YMApplication.getInstance());
        }
        return context;
    }

    /** Ads are off for VIP (year) users. */
    public static boolean isAdsDisabled() {
        try {
            return RP.Data.isVip();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAdmobId(String slotId) {
        String id = slotAdmobIds.get(slotId);
        return id != null ? id : nativeAdUnitId;
    }
}
