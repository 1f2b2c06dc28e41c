/*
 * Frame layout that takes its width from another view group rather than from the spec its parent
 * gives.
 */
package com.norrinia.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container for grid header views. It is measured at the grid's width minus its horizontal
 * padding, keeping the mode of the incoming width spec.
 */
class FullWidthFixedViewLayout extends FrameLayout {

	final ViewGroup headerGrid;

	public FullWidthFixedViewLayout(View content, ViewGroup headerGrid) {
		super(content.getContext());
		this.headerGrid = headerGrid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the grid's last measured width, so the grid must be measured first; a grid 720 wide
		// with 16 padding on each side gives 688.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(headerGrid.getMeasuredWidth() - headerGrid.getPaddingLeft()
						- headerGrid.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)),
				heightMeasureSpec);
	}

}
