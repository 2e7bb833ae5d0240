/*
 * Shows a row of four PIN digit indicators inside this frame. initView builds a custom GridLayout
 * whose adapter creates one AppLockNumberIndicator per cell and records it in numberIndicators at
 * its grid position, so list index n is the nth slot. The PIN entry view then drives the slots by
 * index through inputIndicatorValue, clearIndicatorValue and clearAllIndicatorValue, and calls
 * displayErrorAnimation after a wrong PIN. Until the grid has asked its adapter for views the list
 * is empty, so the index-checked setters do nothing.
 */
package com.tools.photoplus.applock.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tools.photoplus.helper.TCommUtil;

import java.util.ArrayList;

public class AppLockNumberIndicatorView extends FrameLayout {
    private GridLayout grid;
    private ArrayList<AppLockNumberIndicator> numberIndicators = null;
    /**
     * Theme value handed to each indicator as it is created; initView sets it before the grid is
     * built.
     */
    private int mTheme = 0;

    public AppLockNumberIndicatorView(Context context) {
        super(context);
    }

    public AppLockNumberIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLockNumberIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clearAllIndicatorValue() {
        if(numberIndicators != null) {
            for (int i = 0; i < numberIndicators.size(); i++) {
                numberIndicators.get(i).clearValue();
            }
        }
    }

    public void clearIndicatorValue(int indicatorIndex) {
        // Out-of-range indexes, and calls made before initView, are ignored rather than thrown.
        if(numberIndicators != null && numberIndicators.size() > indicatorIndex) {
             numberIndicators.get(indicatorIndex).clearValue();
        }
    }

    @SuppressLint({"NewApi"})
    public void displayErrorAnimation() {
        // Needs all four indicators to exist. Each indicator gets the animator returned by
        // TCommUtil.nope, and a repeat count of 0 makes it play once.
        ObjectAnimator animator = TCommUtil.nope(numberIndicators.get(0));
        animator.setRepeatCount(0);
        animator.start();
        ObjectAnimator animator1 = TCommUtil.nope(numberIndicators.get(1));
        animator1.setRepeatCount(0);
        animator1.start();
        ObjectAnimator animator2 = TCommUtil.nope(numberIndicators.get(2));
        animator2.setRepeatCount(0);
        animator2.start();
        ObjectAnimator animator3 = TCommUtil.nope(numberIndicators.get(3));
        animator3.setRepeatCount(0);
        animator3.start();
    }

    public void initView(int numType) {
        mTheme = numType;
        // The list is created before the adapter is attached, because getView adds into it.
        numberIndicators = new ArrayList<AppLockNumberIndicator>();
        grid = new GridLayout(getContext());
        grid.setGridAdapter(new MyGridAdatper());
        grid.colums = 4;
        grid.margin = 2;
        // The row is 30dp converted to pixels, at full parent width, with four columns and a
        // margin of 2.
        int indicatorSize = TCommUtil.dip2px(getContext(), 30);
        FrameLayout.LayoutParams indicatorpParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorSize);
        indicatorpParams.gravity = Gravity.NO_GRAVITY;
        addView(grid, indicatorpParams);
    }

    public void inputIndicatorValue(int indicatorIndex, String numValue) {
        if(numberIndicators != null && numberIndicators.size() > indicatorIndex) {
            // numValue must parse as an integer, otherwise Integer.parseInt throws
            // NumberFormatException.
            numberIndicators.get(indicatorIndex).inputValue(Integer.parseInt(numValue));
        }
    }

    public void recycleView() {
        if (grid != null) {
            int count = grid.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = grid.getChildAt(i);
                // Only children that are indicators are recycled; any other grid child is skipped.
                if (view != null && (view instanceof AppLockNumberIndicator)) {
                    ((AppLockNumberIndicator) view).recyleView();
                }
            }
        }
    }

    public class MyGridAdatper implements GridLayout.GridAdatper {
        public MyGridAdatper() {

        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public View getView(int position) {
            // Each call creates a new indicator themed with mTheme.
            AppLockNumberIndicator indicator = new AppLockNumberIndicator(getContext());
            indicator.initView(mTheme);
            if (!AppLockNumberIndicatorView.this.numberIndicators.contains(indicator)) {
                // add(position, ...) requires position to be no greater than the current list
                // size, so positions must be requested in ascending order starting at 0.
                AppLockNumberIndicatorView.this.numberIndicators.add(position, indicator);
            }
            return indicator;
        }
    }
}
