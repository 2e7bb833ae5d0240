/*
 * Draws one keypad key as a bitmap stretched over its bounds, and animates a tap by growing and
 * then shrinking its FrameLayout box around a fixed centre. The parent first stores the key's base
 * box with setLayoutParams(int, int, int, int) and its bitmaps with setNumBackground.
 * scaleNumberButton grows the key to 1.11 times with an overshoot; 10 ms after that ends,
 * disScaleNumberButton shrinks it back over 100 ms. The isAnimating flag is shared by both
 * animations and onDraw: the selected bitmap shows while the key is enlarged and the default one
 * at rest.
 */
package com.tools.photoplus.applock.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import unnamed.CrashReporter;

public class AppLockNumberButton extends View {
  private static final String TAG = "LockNumberButton";
  private String value = "";
  /**
   * Base box in the parent's pixels. Every animation frame rescales from these values, so they
   * must be set before the first tap.
   */
  private int left, top, width, height;
  private Paint paint = null;
  private Bitmap defualtBitmap = null;
  private Bitmap selectBitmap = null;
  /**
   * Current size factor: 1 at rest, and about 1.11 when pressed, briefly more during the
   * overshoot.
   */
  private float scale = 1.0f;
  private boolean isAnimating;

  public AppLockNumberButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public AppLockNumberButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  public AppLockNumberButton(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  private void resetNumberButtonFrame() {
    // The cast requires the key to sit in a FrameLayout, because the margins below only work
    // there.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

    params.width = (int) (width * scale);
    params.height = (int) (height * scale);
    // Keeps the centre fixed. With width 70 and scale 1.11 the box becomes 77 wide, and leftMargin
    // moves left by (int) 3.85 = 3.
    params.leftMargin = left - (int) (width * (scale - 1) / 2);
    params.topMargin = top - (int) (height * (scale - 1) / 2);
    setLayoutParams(params);
  }

  private float scaleValue() {
    return 0.11f + 1.0f;
  }

  public void disScaleNumberButton() {
    ValueAnimator aa = ValueAnimator.ofFloat(scaleValue(), 1.0f);
    aa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        scale = (Float) animation.getAnimatedValue();
        // Only an exact 1 clears the flag here; onAnimationEnd clears it as well.
        if (scale == 1) {
          isAnimating = false;
        } else {
          isAnimating = true;
        }
        resetNumberButtonFrame();
      }
    });
    aa.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        try {
          isAnimating = false;
          invalidate();

        } catch (Exception e) {
          e.printStackTrace();
          CrashReporter.getInstance().recordException(e);
        }

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }
    });
    aa.setDuration(100);
    aa.start();
  }

  public String getValue() {
    return value;
  }

  @Override
  public void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
      int sw = getWidth();
      int sh = getHeight();
      canvas.save();

      // While isAnimating is true the selected bitmap is drawn, so the pressed look lasts through
      // both the grow and the shrink.
      if (isAnimating) {
        RectF destRect = new RectF(0, 0, sw, sh);
        canvas.drawBitmap(selectBitmap, null, destRect, paint);
      } else {
        RectF destRect = new RectF(0, 0, sw, sh);
        canvas.drawBitmap(defualtBitmap, null, destRect, paint);
      }
      canvas.restore();

    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.getInstance().recordException(e);
    }
  }

  /**
   * These are the same Bitmap objects passed to setNumBackground, so recycling them also affects
   * any other holder of those references.
   */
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

  public void scaleNumberButton() {

    // A tap during a running grow or shrink starts no new animation.
    if (isAnimating) {
      return;
    }
    ValueAnimator aa = ValueAnimator.ofFloat(1.0f, scaleValue());
    aa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        scale = (Float) animation.getAnimatedValue();
        isAnimating = true;
        resetNumberButtonFrame();
      }
    });

    aa.setDuration(300);
    aa.setInterpolator(new OvershootInterpolator(4.0f));
    aa.start();
    aa.addListener(new Animator.AnimatorListener() {

      @Override
      public void onAnimationStart(Animator animation) {

        isAnimating = true;

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The new Handler is bound to the calling thread's Looper. The short delay queues the
        // shrink after the grow has fully ended.
        new Handler().postDelayed(new Runnable() {

          @Override
          public void run() {
            try {

              disScaleNumberButton();
            } catch (Exception e) {
              e.printStackTrace();
              CrashReporter.getInstance().recordException(e);
            }

          }
        }, 10);

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }
    });
  }

  /**
   * Only records the unscaled box. The caller must still apply matching layout params, because
   * resetNumberButtonFrame adjusts whatever params are present.
   */
  public void setLayoutParams(int left, int top, int width, int height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;

  }

  public void setNumBackground(Bitmap defualt, Bitmap select) {
    this.defualtBitmap = defualt;
    this.selectBitmap = select;

  }

  /**
   * Null or empty input is ignored, so the key keeps its previous value, which is empty at first.
   */
  public void setValue(String value) {
    if (!TextUtils.isEmpty(value)) {
      this.value = value;
    }
  }

}
