/*
 * GridLayoutManager that makes the last item measure taller by a set amount, which leaves empty
 * space after it. It also catches exceptions during child layout, then reports and logs them
 * instead of throwing.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.common.NLog;

import unnamed.CrashReporter;

public class FGridLayoutManager extends GridLayoutManager {
    public FGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Extra height in pixels added to the last item; 200 until setOff changes it.
     */
    int DMheigth = 200;

    /**
     * The value is read on each measurement, so a new height applies from the next layout.
     */
    public void setOff(int height){
        DMheigth = height;
    }
    @Override
    public int getDecoratedMeasuredHeight(View child) {
        // getPosition gives an adapter position, compared with the adapter item count, so the
        // child at the last adapter position gets the extra height.
        if(getPosition(child)==getItemCount()-1){
            // With the default, a 300 px last cell reports 500.
            return super.getDecoratedMeasuredHeight(child)+DMheigth;

        }
        return super.getDecoratedMeasuredHeight(child);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A failed layout pass is reported to CrashReporter and logged rather than thrown.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
            NLog.e(e);
        }
    }
}
