/*
 * An ImageView that, given a colon-separated ratio attribute, derives its width from the measured
 * height. Without the attribute it measures like a plain ImageView.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tools.photoplus.R;

public class ImageHW extends ImageView {

    private String ratio;

    public ImageHW(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio must be two integers around a colon, or parseInt throws. Width is height *
        // second / first with integer division: "4:3" at height 400 gives 400*3/4 = 300. The
        // height spec passes through unchanged.
        if (ratio!=null){
            String[] r = ratio.split(":");
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int newWidth = height * Integer.parseInt(r[1]) / Integer.parseInt(r[0]);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageHW(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageWH);
        // Only this constructor reads the ratio, from the attribute set named ImageWH. Views built
        // by the other constructors keep it null and skip the ratio logic.
        ratio = typedArray.getString(0);
        typedArray.recycle();
    }

    public ImageHW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
