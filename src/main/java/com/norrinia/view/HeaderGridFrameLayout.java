package com.norrinia.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container for grid header views. It is measured at the grid's width minus its horizontal
 * padding, keeping the mode of the incoming width spec.
 */
class HeaderGridFrameLayout extends FrameLayout {

	final HeaderGridView headerGrid;

	public HeaderGridFrameLayout(HeaderGridView headerGrid, Context context) {
		super(context);
		this.headerGrid = headerGrid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(headerGrid.getMeasuredWidth() - headerGrid.getPaddingLeft()
						- headerGrid.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)),
				heightMeasureSpec);
	}

}
