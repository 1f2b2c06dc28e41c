/*
 * Acts as a support DrawerLayout whose touch interception cannot throw: any exception from the
 * parent's onInterceptTouchEvent is printed and treated as not intercepting.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BlurDrawerLayout extends DrawerLayout {
	private static final String TAG = "BlurDrawerLayout";

	// constructors
	public BlurDrawerLayout(Context context) {
		super(context);
	}

	public BlurDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlurDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Starting at false means a failed check passes the event on to the children.
		boolean isIntercept = false;
		try {
			isIntercept = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isIntercept;
	}
}
