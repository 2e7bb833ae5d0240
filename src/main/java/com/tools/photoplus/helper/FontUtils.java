/*
 * Caches Typefaces loaded from the assets "fonts/" folder, one per file name, so each file is read
 * only once. The two shortcut getters load Roboto-Regular.ttf and Roboto-Bold.ttf.
 */
package com.tools.photoplus.helper;

import android.graphics.Typeface;

import com.tools.photoplus.YMApplication;

import java.util.Map;

import androidx.collection.ArrayMap;

public class FontUtils {
  private static final Map<String, Typeface> fontMap = new ArrayMap<>();

  public static Typeface getRobotoCondensed() {
    return getFontTypefaceFromAssert("Roboto-Regular.ttf");
  }

  public static Typeface getRobotoCondensedBold() {
    return getFontTypefaceFromAssert("Roboto-Bold.ttf");
  }

  public static Typeface getFontTypefaceFromAssert(final String resourceName) {
    try {
      // Locking the map makes the check-then-put atomic across threads.
      synchronized (fontMap) {
        if (!fontMap.containsKey(resourceName)) {
          fontMap.put(resourceName, Typeface.createFromAsset(YMApplication.getInstance().getAssets(), "fonts/" + resourceName));
        }
        return fontMap.get(resourceName);
      }
    } catch (Exception e) {
      // If the asset cannot be loaded, nothing is cached, so the next call tries again.
      return null;
    }
  }
}
