package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that keeps its RadioButton children mutually exclusive. Only direct children are
 * tracked, as they arrive through onViewAdded.
 */
public class FRadioGroup extends LinearLayout implements View.OnClickListener {
    public FRadioGroup(Context context) {
        super(context);
    }

    public FRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    List<RadioButton> radios = new ArrayList<>();

    @Override
    public void onClick(View v) {
        RadioButton r = (RadioButton) v;
        boolean ck = r.isChecked();
        // The clicked button is already checked when this runs, so it clears every other button
        // and then keeps itself checked. A click on a checked button changes nothing.
        if(ck){
            for(RadioButton rr: radios ){
                if (r!=rr){
                    rr.setChecked(false);
                }
            }
            r.setChecked(true);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if(child instanceof RadioButton){
            RadioButton rb = (RadioButton) child;
            // This replaces any click listener the button had before it was added.
            rb.setOnClickListener(this);
            radios.add(rb);
        }
    }


}
