/*
 * ViewPager whose paging can be switched off and whose touch handlers catch exceptions instead of
 * letting them propagate; onSizeChanged passes widths reduced by the page margin.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	float pageOffset;
	private boolean pagingEnabled = true;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both the new and old widths lose the page margin, so a 20-px margin on a 720-px view
        // passes 700 to ViewPager.
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
   }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
        	if (pagingEnabled)
        		return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false when paging is off or an exception was caught leaves the event
        // unconsumed.
        return false;
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			if (pagingEnabled)
				return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		return false; 
    }
    public void setPagingEnabled(boolean enable) {
    	pagingEnabled = enable;
    }

}
