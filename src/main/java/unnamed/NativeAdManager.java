package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.concurrent.TimeUnit;

/**
 * Loads the native ads of one slot through AdLoader and keeps the last one until it times out.
 * Every load result goes out on RxBus as an AdLoadEvent keyed by the AdMob id (status 4 on
 * failure); clicks and closes go out as AdClickEvent and AdCloseEvent.
 */
public class NativeAdManager {
    public static final long DEFAULT_TIMEOUT_MILLIS = 60_000L;
    public static final String AD_TYPE = "Native";

    public final String slotId;
    public final String admobId;
    private final TimeoutValue<NativeAd> cachedAd;
    private String showEntrance = "";
    private boolean loading;
    private long loadStartTime;

    public NativeAdManager(String slotId, String admobId, TimeoutValue<NativeAd> interval) {
        this.slotId = slotId;
        this.admobId = admobId != null ? admobId : AppHolder.getAdmobId(slotId);
        this.cachedAd = interval != null ? interval : new TimeoutValue<>(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    public static NativeAdManager create(String slotId, String admobId, TimeoutValue interval) {
        return new NativeAdManager(slotId, admobId, (TimeoutValue<NativeAd>) interval);
    }

    /** The context ad views are built on. */
    public static Context getAppContext() {
        return AppHolder.getAdContext();
    }

    public long getDefaultTimeout() {
        return DEFAULT_TIMEOUT_MILLIS;
    }

    public void setShowEntrance(String showEntrance) {
        this.showEntrance = showEntrance;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The loaded ad while it has not timed out, else null. */
    public NativeAd getNativeAd() {
        return cachedAd.get();
    }

    public boolean canShow(String adId) {
        return !AppHolder.isAdsDisabled() && ObjectUtils.isEqual(adId, admobId);
    }

    /** Asks for a new ad even when one is loaded. */
    public void reload() {
        load(true, true);
    }

    /**
     * Loads an ad unless ads are off or a load is running. Without force, a loaded ad that has not
     * timed out is kept, and announced again when announce is set.
     */
    public void load(boolean force, boolean announce) {
        if (AppHolder.isAdsDisabled()) {
            return;
        }
        if (!force && cachedAd.get() != null) {
            if (announce) {
                RxBus.getInstance().post(new AdLoadEvent(admobId, AdLoadEvent.STATUS_LOADED));
            }
            return;
        }
        if (loading) {
            return;
        }
        Context context = getAppContext();
        if (context == null) {
            Logger.logTagged("NativeAdManager", "no app context, load of " + slotId + " failed");
            RxBus.getInstance().post(new AdLoadEvent(admobId, AdLoadEvent.STATUS_FAILED));
            return;
        }
        loading = true;
        loadStartTime = System.currentTimeMillis();
        AdRevenueTracker.logAdRequest(AD_TYPE, slotId, admobId);
        AdLoader loader = new AdLoader.Builder(context, admobId)
                .forNativeAd(this::onAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        Logger.logTagged("NativeAdManager", "load of " + slotId + " failed: " + error);
                        AdRevenueTracker.logAdLoadFailure(AD_TYPE, slotId, admobId, error.getCode(),
                                System.currentTimeMillis() - loadStartTime);
                        RxBus.getInstance().post(new AdLoadEvent(admobId, AdLoadEvent.STATUS_FAILED));
                    }

                    @Override
                    public void onAdClicked() {
                        NativeAd ad = cachedAd.peek();
                        AdRevenueTracker.logAdClick(ad != null ? ad.getResponseInfo() : null, AD_TYPE, slotId, admobId, showEntrance);
                        RxBus.getInstance().post(new AdClickEvent(admobId, 0));
                    }

                    @Override
                    public void onAdClosed() {
                        RxBus.getInstance().post(new AdCloseEvent(admobId, 0));
                    }

                    @Override
                    public void onAdImpression() {
                        NativeAd ad = cachedAd.peek();
                        AdRevenueTracker.logAdShow(ad != null ? ad.getResponseInfo() : null, AD_TYPE, slotId, admobId, showEntrance);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    private void onAdLoaded(NativeAd ad) {
        loading = false;
        AdRevenueTracker.logAdLoadSuccess(ad.getResponseInfo(), AD_TYPE, slotId, admobId,
                System.currentTimeMillis() - loadStartTime);
        ad.setOnPaidEventListener(value ->
                AdRevenueTracker.logAdRevenue(ad.getResponseInfo(), AD_TYPE, slotId, admobId, showEntrance, value));
        cachedAd.set(ad);
        RxBus.getInstance().post(new AdLoadEvent(admobId, AdLoadEvent.STATUS_LOADED));
    }
}
