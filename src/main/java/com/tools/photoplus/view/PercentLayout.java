/*
 * A ViewGroup whose XML constructor reads four integer attributes into fields, defaulting to 0. It
 * measures every child against its own specs, and its onLayout body is empty.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tools.photoplus.R;

public class PercentLayout extends ViewGroup {
	int child_width;
	int child_height;
	int child_left;
	int child_top;

	public PercentLayout(Context context) {
		super(context);
	}

	@Override
	public void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measureChildren measures each child that isn't GONE with this view's specs minus
		// padding. super then sizes this view from the specs and its minimum size, not from the
		// children.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public PercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor reads attributes. The others leave all four fields at 0, the same
		// value an absent attribute gives.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PercentLayout);
		child_left = a.getInteger(1, 0);
		child_top = a.getInteger(2, 0);
		child_width = a.getInteger(1, 0);
		child_height = a.getInteger(0, 0);
		a.recycle();
	}

	public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
