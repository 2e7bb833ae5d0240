/*
 * EditText whose reported right padding is 180 smaller than the padding actually set; drawing is
 * left unchanged.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTipView extends EditText {

    public EditTipView(Context context) {
        super(context);
    }

    public EditTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Anything that reads getPaddingRight sees the set value minus 180. For example, a padding of
     * 200 reads as 20, and a padding under 180 reads as negative.
     */
    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() - 180;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
