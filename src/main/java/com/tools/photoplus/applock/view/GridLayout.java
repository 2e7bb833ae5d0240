package com.tools.photoplus.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's views out in rows of {@link #colums} equal cells, {@link #margin} px apart.
 * The views are created, in order, when the adapter is set.
 */
public class GridLayout extends ViewGroup {

    public interface GridAdatper {
        int getCount();

        View getView(int position);
    }

    public int colums = 3;
    public int margin = 0;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGridAdapter(GridAdatper adapter) {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i);
            if (child != null) {
                addView(child);
            }
        }
    }

    private int columns() {
        return Math.max(1, colums);
    }

    private int rows() {
        int count = getChildCount();
        return count == 0 ? 0 : (count + columns() - 1) / columns();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cols = columns();
        int rows = rows();
        int cellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - margin * (cols - 1)) / cols);
        int cellHeight = cellWidth;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && rows > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            cellHeight = Math.max(0, (height - getPaddingTop() - getPaddingBottom() - margin * (rows - 1)) / rows);
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        int measuredHeight = getPaddingTop() + getPaddingBottom()
                + (rows == 0 ? 0 : rows * cellHeight + margin * (rows - 1));
        setMeasuredDimension(width, resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int col = i % cols;
            int row = i / cols;
            int left = getPaddingLeft() + col * (child.getMeasuredWidth() + margin);
            int top = getPaddingTop() + row * (child.getMeasuredHeight() + margin);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
