// Stand-in for Google Mobile Ads (play-services-ads), which is not rebuilt here: no ad is ever
// served. Loads end in a "no fill" failure delivered to the listener on the main thread.
package com.google.android.gms.ads;

/** Ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
