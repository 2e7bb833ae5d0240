/*
 * A FrameLayout that swallows key events. Its dispatchKeyEvent logs and reports every event as
 * handled without calling super, so no child view receives keys through it.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.tools.photoplus.common.NLog;

public class KeyFrameLayout extends FrameLayout {
    public KeyFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        NLog.i("dispatchKeyEvent in KeyFrameLayout");
        // Returning true marks the event consumed, so the caller's dispatch stops here.
        return true;
    }

    /**
     * This logs and then defers to FrameLayout. Because dispatchKeyEvent above skips super, the
     * framework's dispatch through this view does not reach it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NLog.i("dispatchKeyEvent in KeyFrameLayout");
        return super.onKeyDown(keyCode, event);
    }

    public KeyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
