/*
 * A ViewPager that also intercepts once the pointer's x has moved more than 4 px from a reference
 * point. It catches exceptions thrown by the base touch handling, prints them and reports the
 * event as unhandled.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerFixed(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean f = false;
        try {
            f = super.onInterceptTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                preX = ev.getX();
            } else if (Math.abs(ev.getX() - preX) > 4) {
                return true;
            } else {
                preX = ev.getX();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    float preX;
}
