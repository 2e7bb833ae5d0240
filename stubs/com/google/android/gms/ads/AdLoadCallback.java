// Stand-in for Google Mobile Ads (play-services-ads), which is not rebuilt here: no ad is ever
// served. Loads end in a "no fill" failure delivered to the listener on the main thread.
package com.google.android.gms.ads;

/** Result of a full-screen ad load. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
