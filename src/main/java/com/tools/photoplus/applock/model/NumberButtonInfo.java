/*
 * Layout frame plus the at-rest and pressed bitmaps for one keypad key.
 */
package com.tools.photoplus.applock.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class NumberButtonInfo {
  public RectF frame;
  public Bitmap defaultBitmap;
  public Bitmap selectedBitmap;
}
