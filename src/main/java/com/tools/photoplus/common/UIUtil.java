package com.tools.photoplus.common;

import android.content.Context;

/**
 * Screen size in pixels, set by ActController when it starts, and dp conversion.
 */
public class UIUtil {
    public static int width;
    public static int height;

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
