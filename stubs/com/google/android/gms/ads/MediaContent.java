// Stand-in for Google Mobile Ads (play-services-ads), which is not rebuilt here: no ad is ever
// served. Loads end in a "no fill" failure delivered to the listener on the main thread.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** The video or image of a native ad. */
public interface MediaContent {
    float getAspectRatio();

    boolean hasVideoContent();

    Drawable getMainImage();
}
