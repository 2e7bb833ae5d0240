/*
 * A button that always measures as an exact square.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class XYButton extends Button {

    public XYButton(Context context) {
        super(context);
    }

    public XYButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The side is the smaller of the two spec sizes, whatever their modes: 300 by 200 gives
        // 200 by 200, and 150 by 200 gives 150 by 150. The width spec is then passed for both
        // dimensions.
        if (width > height) {
            width = height;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
