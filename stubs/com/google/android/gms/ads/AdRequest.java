// Stand-in for Google Mobile Ads that serves no ad: every load ends in a "no fill" failure, given
// to the listener on the main thread.
package com.google.android.gms.ads;

/** An ad request; the stand-in keeps nothing but the builder shape. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
