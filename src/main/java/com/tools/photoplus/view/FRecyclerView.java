/*
 * RecyclerView subclass that adds no behavior. It keeps the three standard view constructors so it
 * can be inflated from layouts, and its invalidateItemDecorations override only calls the base
 * method.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FRecyclerView extends RecyclerView {
    public FRecyclerView(Context context) {
        super(context);
    }

    public FRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidateItemDecorations() {
        super.invalidateItemDecorations();
    }
}
