/*
 * An ImageView that, given a colon-separated ratio attribute, derives an exact height from the
 * measured width. Without the attribute it measures like a plain ImageView.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tools.photoplus.R;

public class ImageWH extends ImageView {

    private String ratio;

    public ImageWH(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio must be two integers around a colon, or parseInt throws. Height is width *
        // second / first with integer division: "16:9" at width 1080 gives 1080*9/16 = 607. The
        // width spec passes through unchanged.
        if (ratio!=null){
            String[] r = ratio.split(":");
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int newHeight = width * Integer.parseInt(r[1]) / Integer.parseInt(r[0]);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageWH(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageWH);
        // Only this constructor reads the ratio. The other constructors leave it null, so those
        // views measure normally.
        ratio = typedArray.getString(0);
        typedArray.recycle();
    }

    public ImageWH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
