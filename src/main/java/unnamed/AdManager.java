package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Full-screen (interstitial) ads between screens. loadAd preloads one, showAd and showFormAd show
 * the loaded one and preload the next. Nothing is done while ads are off (VIP users).
 */
public class AdManager {
    public static final String AD_TYPE = "Interstitial";
    private static final AdManager INSTANCE = new AdManager();

    private InterstitialAd interstitialAd;
    private boolean loading;
    private long loadStartTime;
    /** Placement of the last request. */
    private String lastPlacement;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(Context context, String placement) {
        if (AppHolder.isAdsDisabled() || loading || interstitialAd != null) {
            return;
        }
        Context ctx = context != null ? context : AppHolder.getAdContext();
        if (ctx == null) {
            return;
        }
        loading = true;
        lastPlacement = placement;
        loadStartTime = System.currentTimeMillis();
        AdRevenueTracker.logAdRequest(AD_TYPE, placement, AppHolder.interstitialAdUnitId);
        InterstitialAd.load(ctx, AppHolder.interstitialAdUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        loading = false;
                        interstitialAd = ad;
                        AdRevenueTracker.logAdLoadSuccess(ad.getResponseInfo(), AD_TYPE, placement,
                                AppHolder.interstitialAdUnitId, System.currentTimeMillis() - loadStartTime);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        Logger.logTagged("AdManager", "interstitial load failed: " + error);
                        AdRevenueTracker.logAdLoadFailure(AD_TYPE, placement, AppHolder.interstitialAdUnitId,
                                error.getCode(), System.currentTimeMillis() - loadStartTime);
                    }
                });
    }

    /** Shows the loaded ad, if any, and preloads the next; returns whether one was shown. */
    public boolean showAd(Activity activity, String placement) {
        if (AppHolder.isAdsDisabled() || activity == null) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            loadAd(activity, placement);
            return false;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdRevenueTracker.logAdShow(ad.getResponseInfo(), AD_TYPE, placement, AppHolder.interstitialAdUnitId, placement);
            }

            @Override
            public void onAdClicked() {
                AdRevenueTracker.logAdClick(ad.getResponseInfo(), AD_TYPE, placement, AppHolder.interstitialAdUnitId, placement);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdRevenueTracker.logAdClose(ad.getResponseInfo(), AD_TYPE, placement, AppHolder.interstitialAdUnitId, placement);
                loadAd(activity.getApplicationContext(), placement);
            }
        });
        ad.setOnPaidEventListener(value -> AdRevenueTracker.logAdRevenue(ad.getResponseInfo(), AD_TYPE, placement,
                AppHolder.interstitialAdUnitId, placement, value));
        ad.show(activity);
        return true;
    }

    /** The ad shown on entering a form. */
    public boolean showFormAd(Activity activity, String formName) {
        return showAd(activity, formName);
    }

    /** Back in front: preload an ad when none is loaded or loading. */
    public void resume() {
        loadAd(AppHolder.getAdContext(), lastPlacement);
    }
}
