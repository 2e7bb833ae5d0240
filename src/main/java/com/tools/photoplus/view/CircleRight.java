/*
 * An ImageView that shows state through frame-animated backgrounds. setCircycle starts one
 * animation and uses the circycle flag so repeated calls don't restart it. setRight plays another
 * animation, and setNull clears to transparent; both reset the flag so setCircycle can start
 * again.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tools.photoplus.R;

public class CircleRight extends ImageView {
    boolean circycle = false;

    public CircleRight(Context context) {
        super(context);
    }

    /**
     * The background resources must be animation lists; otherwise the cast to AnimationDrawable
     * throws.
     */
    public void setCircycle() {
        if (!circycle){
            setBackgroundResource(R.drawable.recycle_right);
            AnimationDrawable ad = (AnimationDrawable) getBackground();
            ad.start();
            circycle = true;
        }
    }
    public void  setNull(){
        circycle = false;
        setBackgroundResource(R.color.transparent);
    }
    public void  setRight(){
        // Clearing the flag lets a later setCircycle replace this animation.
        circycle = false;
        setBackgroundResource(R.drawable.recycle_right1);
        AnimationDrawable ad = (AnimationDrawable) getBackground();
        ad.start();
    }

    public CircleRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
