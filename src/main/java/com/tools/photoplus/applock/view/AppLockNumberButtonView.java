/*
 * Builds a themed numeric keypad: ten digit keys and a delete key inside a horizontally centred
 * FrameLayout container, with taps reported through LockNumOnItemClickListener. initView must be
 * called once after construction. It first computes every key's frame in a 360 by 400 design grid
 * and loads the bitmaps, then generateNumbersView sizes the container from the screen width and
 * scales each frame into pixels. Digit taps animate the key, optionally vibrate, and send the
 * digit string. recycleView frees the digit bitmaps and removes the container.
 */
package com.tools.photoplus.applock.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tools.photoplus.applock.model.NumberButtonInfo;
import com.tools.photoplus.helper.AppLockHelper;
import com.tools.photoplus.helper.TCommUtil;

import java.util.ArrayList;
import java.util.List;

public class AppLockNumberButtonView extends FrameLayout {
  /**
   * Parent of every key; created by initView and set to null by recycleView.
   */
  private FrameLayout lyContainer;
  /**
   * Ten entries in the order 1 to 9, then 0, with 0 at index 9; generateNumbersView reads them by
   * index.
   */
  private List<NumberButtonInfo> numberInfos;
  private RectF frameCancel;
  private boolean mEnableHapticFeedback = true;
  private int mTheme = 0;
  private LockNumOnItemClickListener numOnItemClickListener;


  public AppLockNumberButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AppLockNumberButtonView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AppLockNumberButtonView(Context context) {
    super(context);
  }

  private void generateNumbersView() {
    // Starts from dip2px(240), or dip2px(260) when screenWidth exceeds 720. It switches to three
    // fifths of screenWidth when the screen is more than twice the width so far. Example: with
    // screenWidth 1080 and dip2px(260) = 780 the width stays 780, while with screenWidth 800 and
    // dip2px(260) = 260 it becomes 480.
    int lyContianerWidth = TCommUtil.dip2px(getContext(), 240);
    int screenWidth = TCommUtil.screenWidth(getContext());
    if (screenWidth > 720) {
      lyContianerWidth = TCommUtil.dip2px(getContext(), 260);
    }
    if (screenWidth > lyContianerWidth * 2) {
      lyContianerWidth = screenWidth * 3 / 5;
    }

    // Height is the width times 10/9, matching the 360 by 400 design grid; a width of 780 gives a
    // height of 866.
    FrameLayout.LayoutParams lytcontainer = new FrameLayout.LayoutParams(lyContianerWidth, (int)(lyContianerWidth / 9.f * 10));
    lytcontainer.gravity = Gravity.CENTER_HORIZONTAL;
    lyContainer.setLayoutParams(lytcontainer);
    // Pixels per design unit: 780 / 360 is about 2.17, so a 70-unit key becomes 151 pixels.
    final float ratio = lyContianerWidth / 360.f;
    // Assumes initNumberBtnsFrames has already filled exactly ten entries. Index i maps to digit i
    // + 1, and index 9 maps to 0.
    for (int i = 0; i < 10; i++) {
      final AppLockNumberButton tv = new AppLockNumberButton(getContext());
      int left = (int) (numberInfos.get(i).frame.left * ratio);
      int top = (int) (numberInfos.get(i).frame.top * ratio);
      int width = (int) (numberInfos.get(i).frame.width() * ratio);
      int height = (int) (numberInfos.get(i).frame.height() * ratio);
      FrameLayout.LayoutParams textViewlp = new FrameLayout.LayoutParams(width, height);
      textViewlp.leftMargin = left;
      textViewlp.topMargin = top;
      lyContainer.addView(tv, textViewlp);
      // Gives the key the same unscaled box as textViewlp, so its tap animation grows and shrinks
      // around that box.
      tv.setLayoutParams(left, top, width, height);
      if (i >= 0 && i <= 8) {
        tv.setValue(String.valueOf(i + 1));
      } else if (i == 9) {
        tv.setValue("0");
      }
      tv.setNumBackground(numberInfos.get(i).defaultBitmap, numberInfos.get(i).selectedBitmap);
      tv.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v2) {
          // The digit is still reported even when the key ignores this tap because an animation is
          // already running.
          tv.scaleNumberButton();
          if (mEnableHapticFeedback) {
            // Both flags make the vibration happen regardless of system and view haptic settings;
            // only mEnableHapticFeedback can turn it off.
            tv.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
          }
          if (numOnItemClickListener != null) {
            String value = tv.getValue();
            numOnItemClickListener.onItemPasswordButtonClick(value);
          }
        }
      });
    }

    {
      // Delete key box, scaled like the digits and placed in the fourth row beside 0.
      final int left = (int) (frameCancel.left * ratio);
      final int top = (int) (frameCancel.top * ratio);
      final int width = (int) (frameCancel.width() * ratio);
      final int height = (int) (frameCancel.height() * ratio);
      android.widget.FrameLayout.LayoutParams textViewlp = new android.widget.FrameLayout.LayoutParams(width, height);
      textViewlp.leftMargin = left;
      textViewlp.topMargin = top;

      Button tvdel = new Button(getContext());
      lyContainer.addView(tvdel, textViewlp);

      // false and true pick the normal and selected artwork, the same convention the digit keys
      // use.
      Drawable d = new BitmapDrawable(AppLockHelper.getThemeBitmap(2, mTheme, "del", false));
      Drawable d2 = new BitmapDrawable(AppLockHelper.getThemeBitmap(2, mTheme, "del", true));
      // When enabled, the pressed, focused and selected states show d2 and all other states show
      // d. When disabled, only focus shows d2.
      tvdel.setBackgroundDrawable(getStateDrawable(d, d2, d2));

      tvdel.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (numOnItemClickListener != null) {
            // Unlike the digit keys, the delete key has no scale animation or haptic feedback.
            numOnItemClickListener.onItemBackDeleteButtonClick();
          }
        }
      });
    }
  }

  private void initNumberBtnsFrames() {
    numberInfos = new ArrayList<NumberButtonInfo>();

    // The design grid is 360 units wide and (int)(360 / 9f * 10) = 400 tall.
    int lytcontainerWidth = (int) (360 / 9.f * 10);
    int btnWidth = 70, btnHeight = 70;
    int PaddingTop = 35, PaddingBottom = 15;
    // Vertical gap between digit rows: (400 - 180 - 140) / 3 = 26 after integer division.
    int numberRowHeight = (lytcontainerWidth - 180 - 140) / 3;
    // Row positions are 55, then 55 + 26 + 70 = 151, then 151 + 96 = 247; the last row is at 400 -
    // 35 - 15 = 350.
    int oneRow = 55;
    int towRow = oneRow + numberRowHeight + btnHeight;
    int threeRow = towRow + numberRowHeight + btnHeight;
    int fourRow = lytcontainerWidth - PaddingTop - PaddingBottom;
    NumberButtonInfo info1 = new NumberButtonInfo();
    // Each frame is a 70 by 70 box from AppLockHelper.CGRectMakeByCenter, with x set to 50, 180 or
    // 310 and y set to the row value.
    info1.frame = AppLockHelper.CGRectMakeByCenter(50, oneRow, btnWidth, btnHeight);
    info1.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num1", false);
    info1.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num1", true);
    numberInfos.add(info1);

    NumberButtonInfo info2 = new NumberButtonInfo();
    info2.frame = AppLockHelper.CGRectMakeByCenter(180, oneRow, btnWidth, btnHeight);
    info2.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num2", false);
    info2.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num2", true);
    numberInfos.add(info2);

    NumberButtonInfo info3 = new NumberButtonInfo();
    info3.frame = AppLockHelper.CGRectMakeByCenter(310, oneRow, btnWidth, btnHeight);
    info3.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num3", false);
    info3.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num3", true);
    numberInfos.add(info3);

    NumberButtonInfo info4 = new NumberButtonInfo();
    info4.frame = AppLockHelper.CGRectMakeByCenter(50, towRow, btnWidth, btnHeight);
    info4.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num4", false);
    info4.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num4", true);
    numberInfos.add(info4);

    NumberButtonInfo info5 = new NumberButtonInfo();
    info5.frame = AppLockHelper.CGRectMakeByCenter(180, towRow, btnWidth, btnHeight);
    info5.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num5", false);
    info5.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num5", true);
    numberInfos.add(info5);

    NumberButtonInfo info6 = new NumberButtonInfo();
    info6.frame = AppLockHelper.CGRectMakeByCenter(310, towRow, btnWidth, btnHeight);
    info6.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num6", false);
    info6.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num6", true);
    numberInfos.add(info6);

    NumberButtonInfo info7 = new NumberButtonInfo();
    info7.frame = AppLockHelper.CGRectMakeByCenter(50, threeRow, btnWidth, btnHeight);
    info7.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num7", false);
    info7.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num7", true);
    numberInfos.add(info7);

    NumberButtonInfo info8 = new NumberButtonInfo();
    info8.frame = AppLockHelper.CGRectMakeByCenter(180, threeRow, btnWidth, btnHeight);
    info8.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num8", false);
    info8.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num8", true);
    numberInfos.add(info8);

    NumberButtonInfo info9 = new NumberButtonInfo();
    info9.frame = AppLockHelper.CGRectMakeByCenter(310, threeRow, btnWidth, btnHeight);
    info9.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num9", false);
    info9.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num9", true);
    numberInfos.add(info9);

    NumberButtonInfo info0 = new NumberButtonInfo();
    info0.frame = AppLockHelper.CGRectMakeByCenter(180, fourRow, btnWidth, btnHeight);
    info0.defaultBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num0", false);
    info0.selectedBitmap = AppLockHelper.getThemeBitmap(2, mTheme, "num0", true);
    numberInfos.add(info0);

    // The delete key takes the bottom row's right column, beside 0.
    frameCancel = AppLockHelper.CGRectMakeByCenter(310, fourRow, btnWidth, btnHeight);
  }

  //按钮状态图
  public Drawable getStateDrawable(Drawable unpressed, Drawable pressed, Drawable selected) {
    // StateListDrawable picks the first added state set the view matches, so this order decides
    // priority, and EMPTY_STATE_SET is the catch-all.
    StateListDrawable states = new StateListDrawable();
    states.addState(View.PRESSED_ENABLED_STATE_SET, selected);
    states.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
    states.addState(View.ENABLED_SELECTED_STATE_SET, pressed);
    states.addState(View.ENABLED_STATE_SET, unpressed);
    states.addState(View.FOCUSED_STATE_SET, pressed);
    states.addState(View.EMPTY_STATE_SET, unpressed);
    return states;
  }

  public void initView(int theme, boolean enafledHapticFeedback) {
    // mTheme must be set before initNumberBtnsFrames, which loads the theme bitmaps. Calling
    // initView twice adds a second container.
    mTheme = theme;
    mEnableHapticFeedback = enafledHapticFeedback;
    lyContainer = new FrameLayout(getContext());
    addView(lyContainer);
    initNumberBtnsFrames();
    generateNumbersView();
  }

  /**
   * Recycles the bitmaps of the AppLockNumberButton children only, then drops the container. The
   * listener stays set, and initView can build the keypad again.
   */
  public void recycleView() {
    if (lyContainer != null) {
      int count = lyContainer.getChildCount();
      for (int i = 0; i < count; i++) {
        View view = lyContainer.getChildAt(i);
        if (view instanceof AppLockNumberButton) {
          ((AppLockNumberButton) view).recyleView();
        }
      }
      removeView(lyContainer);
      lyContainer = null;
    }


  }

  public void setItemClickListener(LockNumOnItemClickListener listener) {
    numOnItemClickListener = listener;
  }

  /**
   * onItemPasswordButtonClick receives "1" to "9" or "0"; the delete callback carries no value.
   */
  public interface LockNumOnItemClickListener {
    public void onItemPasswordButtonClick(String value);

    public void onItemBackDeleteButtonClick();
  }

}
