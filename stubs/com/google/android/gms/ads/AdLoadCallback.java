// Stand-in for Google Mobile Ads that serves no ad: every load ends in a "no fill" failure, given
// to the listener on the main thread.
package com.google.android.gms.ads;

/** Result of a full-screen ad load. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
