/*
 * Drags its view with the finger, moving it by the raw pointer delta on each move event and
 * clamping it inside UIUtil.width by UIUtil.height. A release within 10 px of the press passes
 * through as a click.
 */
package com.tools.photoplus.view;

import android.view.MotionEvent;
import android.view.View;

import com.tools.photoplus.common.UIUtil;

public class ViewMoveTouchListener implements View.OnTouchListener {
    /**
     * lastX/lastY hold the raw pointer position of the previous event; s_x/s_y hold where the
     * press started.
     */
    int lastX, lastY, s_x, s_y;
    boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = (int) event.getRawX();
                s_x = lastX;
                lastY = (int) event.getRawY();
                s_y = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int l = v.getLeft() + dx;
                int b = v.getBottom() + dy;
                int r = v.getRight() + dx;
                int t = v.getTop() + dy;

                // Each clamp keeps the view's size by moving the opposite edge: l = -15 with width
                // 100 becomes 0..100.
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }
                if (r > UIUtil.width) {
                    r = UIUtil.width;
                    l = r - v.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + v.getHeight();
                }
                if (b > UIUtil.height) {
                    b = UIUtil.height;
                    t = b - v.getHeight();
                }
                v.layout(l, t, r, b);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                // lastX/lastY hold the last move position here, so this measures total travel from
                // the press; returning false lets the view's own click handling see the release.
                if (Math.abs(lastX - s_x) < 10 && Math.abs(lastY - s_y) < 10) {
                    //click action
                    return false;
                }
                break;
        }
        // False for a press and true once this gesture has moved, so drags are consumed.
        return moved;
    }
}
