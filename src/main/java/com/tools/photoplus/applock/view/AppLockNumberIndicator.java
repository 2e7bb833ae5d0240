/*
 * Draws one PIN-entry dot as a themed bitmap centred in the view, switching to the selected bitmap
 * with a pop when a digit is entered. initView must run first, because drawing is skipped until
 * both bitmaps and the radius are set. inputValue marks the dot filled and runs a 1.0 to 1.4
 * overshoot, whose frames set scale through MyScaleAnimatorListener. clearValue returns the dot to
 * its empty look.
 */
package com.tools.photoplus.applock.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.tools.photoplus.helper.AppLockHelper;
import com.tools.photoplus.helper.TCommUtil;

import unnamed.CrashReporter;

public class AppLockNumberIndicator extends View {
  private static final String TAG = "LockNumberIndicator";
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private Bitmap defualtBitmap = null;
  private Bitmap selectBitmap = null;
  private int defaultRadis = 0;
  /**
   * A negative value means empty. Any value of 0 or more shows the filled bitmap, and the digit
   * itself is never drawn.
   */
  private int value = -1;
  /**
   * Only affects the filled dot. It keeps its last animated value, 1.4, until the next inputValue
   * restarts it from 1.0.
   */
  private float scale = 1.0f;
  private int theme = 0;
  public AppLockNumberIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AppLockNumberIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AppLockNumberIndicator(Context context) {
    super(context);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawImage(canvas);
  }

  private void drawImage(Canvas canvas) {

    if (defualtBitmap == null || selectBitmap == null || defaultRadis == 0) {
      return;
    }
    try {
      final int sw = this.getWidth();
      final int sh = this.getHeight();
      int centerh = sw / 2;
      int centerv = sh / 2;
      canvas.save();
      if (value >= 0) {
        // Example: a radius of 18 at scale 1.4 gives 25.2, so the bitmap fills a 50.4-pixel square
        // around the centre. The view must be at least that large, or the edges are clipped.
        float scaleRadis = defaultRadis * scale;
        final RectF destRect = new RectF(centerh - scaleRadis, centerv - scaleRadis, centerh + scaleRadis, centerv + scaleRadis);
        canvas.drawBitmap(selectBitmap, null, destRect, paint);
      } else {
        final RectF destRect = new RectF(centerh - defaultRadis, centerv - defaultRadis, centerh + defaultRadis, centerv + defaultRadis);
        canvas.drawBitmap(defualtBitmap, null, destRect, paint);
      }
      canvas.restore();
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.getInstance().recordException(e);
    }
  }

  /**
   * scale is left unchanged, since the empty dot ignores it.
   */
  public void clearValue() {
    value = -1;
    invalidate();
  }

  public void initView(int theme) {
    this.theme = theme;
    // Drawn radius before scaling, so the empty dot fills a square twice this size.
    defaultRadis = TCommUtil.dip2px(getContext(), 6);
    defualtBitmap = AppLockHelper.getThemeBitmap(2, theme, "indicator", false);
    selectBitmap = AppLockHelper.getThemeBitmap(2, theme, "indicator", true);
  }

  @SuppressLint("NewApi")
  public void inputValue(int value) {
    this.value = value;
    ValueAnimator aa = ValueAnimator.ofFloat(1.0f, 1.4f);
    MyScaleAnimatorListener scaleAnimatorListener = new MyScaleAnimatorListener();
    aa.addUpdateListener(scaleAnimatorListener);
    aa.setDuration(300);
    aa.setInterpolator(new OvershootInterpolator(5));
    aa.start();
  }

  public void recyleView() {

    if (selectBitmap != null && !selectBitmap.isRecycled()) {
      selectBitmap.recycle();
      selectBitmap = null;
    }

    if (defualtBitmap != null && !defualtBitmap.isRecycled()) {
      defualtBitmap.recycle();
      defualtBitmap = null;
    }

  }

  @SuppressLint("NewApi")
  public class MyScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private MyScaleAnimatorListener() {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      scale = (Float) animation.getAnimatedValue();
      invalidate();
    }
  }

}
