/*
 * Item decoration that adds bottom space below the last adapter item only: 260 pixels unless
 * another value is given.
 */
package com.tools.photoplus.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分割线
 */

public class FItemDecoration extends RecyclerView.ItemDecoration {



    public int banana;

    public FItemDecoration(){
        banana = 260;
    }

    public FItemDecoration(int banana) {
        this.banana = banana;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Adds to any bottom offset already in outRect for the last adapter position; with 12
        // items, that is position 11.
        if( pos+1 == parent.getAdapter().getItemCount() ){
            outRect.bottom += banana;
        }

    }
}
