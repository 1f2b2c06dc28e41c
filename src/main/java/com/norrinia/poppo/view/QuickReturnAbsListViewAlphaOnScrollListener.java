/*
 * Moves a header, an optional extra header and a footer off-screen as an AbsListView scrolls, and
 * brings them back on reverse scroll, each clamped to its own range. onScroll adds the delta from
 * QuickReturnUtils.getScrollDiffY to the stored translations and applies them. When sliding in
 * idle state is enabled, onScrollStateChanged snaps half-hidden views fully in or out. A stopped
 * flag shared by stop, showFooter and reset freezes both behaviours, while registered extra
 * listeners still get every callback first.
 */
package com.norrinia.poppo.view;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnAbsListViewAlphaOnScrollListener implements AbsListView.OnScrollListener {
	
	private static final String TAG = "QuickReturnAbsListViewAlphaOnScrollListener";

	private View header;
	private View extraHeader;
    private View footer;
    /**
     * Header offsets are zero or negative: minHeaderTranslation is the fully hidden position and 0
     * is fully shown. The extra header follows the same rule with its own minimum.
     */
    private int minHeaderTranslation;
    private int minExtraHeaderTranslation;
    private int footerHeight;
    private int initialScrollY = 0;
    private int headerTranslation = 0;
    private int extraHeaderTranslation = 0;
    /**
     * Kept negative, in the range -footerHeight to 0, and applied negated, so -footerHeight moves
     * the footer down by its full height.
     */
    private int footerTranslation = 0;
    private boolean canSlideInIdleScrollState = false;
    /**
     * When true, scroll deltas and idle snapping are ignored. stop() and showFooter(false) set it;
     * showFooter(true) and reset() clear it.
     */
    private boolean stopped = false;
    private List<AbsListView.OnScrollListener> extraScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
    
    QuickReturnAbsListViewAlphaOnScrollListener.QuickReturnScrollListener quickReturnListener;
	
	public QuickReturnAbsListViewAlphaOnScrollListener(View header,
			int minHeaderTranslation, View footer, int footerHeight) {
		// Without an extra header its minimum is 0, so extraHeaderTranslation stays clamped at 0.
		this(header, minHeaderTranslation, null, 0, footer, footerHeight);
	}

	public QuickReturnAbsListViewAlphaOnScrollListener(View header,
			int minHeaderTranslation, View extraHeader, int minExtraHeaderTranslation, 
			View footer, int footerHeight) {
		this.header = header;
		this.minHeaderTranslation = minHeaderTranslation;
		
		this.extraHeader = extraHeader;
		this.minExtraHeaderTranslation = minExtraHeaderTranslation;
		
		this.footer = footer;
		this.footerHeight = footerHeight;
	}

	// Slides the footer in if show is true, otherwise slides it out
	public void showFooter(boolean show)
	{	
		if (footer != null)
		{
			if(show)
			{
					int target = 0;
					// Animates from wherever the footer currently sits over 200 ms. Clearing
					// stopped lets scroll tracking move it again.
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), target);
					animator.setDuration(200);
					animator.start();
					footerTranslation = 0;
					stopped = false;
			}
			else
			{
				int target = footerHeight;
				ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), target);
				animator.setDuration(200);
				animator.start();
				// Hiding also sets stopped, so header and footer stop following scroll until
				// showFooter(true) or reset is called.
				footerTranslation = -footerHeight;
				stopped = true;
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		for (AbsListView.OnScrollListener listener : extraScrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}
		if (!stopped && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& canSlideInIdleScrollState) {
			// The snap point is half of each range. With minHeaderTranslation -200 the threshold
			// is 100: a header hidden by 40 px animates back to 0, and one hidden by 150 px
			// animates to -200. Fully shown or fully hidden headers are left alone.
			int threshold = -minHeaderTranslation / 2;
			int footerThreshold = footerHeight / 2;
			// check for boundaries
			if (-headerTranslation > 0
					&& -headerTranslation < threshold) {
				int target = 0;
				ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), target);
				animator.setDuration(100);
				animator.start();
				Log.d(TAG, "61");

				// The extra header is shown again with it.
				if (extraHeader!= null) {
					int extraTarget = 0;
					ObjectAnimator extraAnimator = ObjectAnimator.ofFloat(extraHeader, "translationY", extraHeader.getTranslationY(), extraTarget);
					extraAnimator.setDuration(100);
					extraAnimator.start();
					Log.d(TAG, "66");
					extraHeaderTranslation = extraTarget;
				}
				
				headerTranslation = 0;
			} else if (-headerTranslation < -minHeaderTranslation
					&& -headerTranslation >= threshold) {
				int target = minHeaderTranslation;
				ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), target);
				animator.setDuration(100);
				animator.start();
				Log.d(TAG, "73");

				// The extra header is hidden with it.
				if (extraHeader != null) {
					int extraTarget = minExtraHeaderTranslation;
					ObjectAnimator extraAnimator = ObjectAnimator.ofFloat(extraHeader, "translationY", extraHeader.getTranslationY(), extraTarget);
					extraAnimator.setDuration(100);
					extraAnimator.start();
					Log.d(TAG, "78");
					extraHeaderTranslation = extraTarget;
				}
				
				headerTranslation = minHeaderTranslation;
			}
			
			// check for boundaries
			if (-footerTranslation > 0
					&& -footerTranslation < footerThreshold) {
				int target = 0;
				ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), target);
				animator.setDuration(100);
				animator.start();
				Log.d(TAG, "87");
				footerTranslation = 0;

			} else if (-footerTranslation < footerHeight
					&& -footerTranslation >= footerThreshold) {

				int target = footerHeight;
				ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), target);
				animator.setDuration(100);
				animator.start();
				Log.d(TAG, "93");
				footerTranslation = -footerHeight;
			}
		}
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		for (AbsListView.OnScrollListener listener : extraScrollListeners) {
			listener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (!stopped) {
			int diffY = QuickReturnUtils.getScrollDiffY(listView,
					firstVisibleItem, visibleItemCount, totalItemCount);
			if (diffY != 0) {
				// negative scroll delta
				if (diffY < 0) {
					// A negative delta can only lower the offsets, so only the lower bound needs
					// clamping. The positive branch clamps both ends.
					headerTranslation = Math.max(headerTranslation + diffY, minHeaderTranslation);
					extraHeaderTranslation = Math.max(extraHeaderTranslation + diffY, minExtraHeaderTranslation);
					footerTranslation = Math.max(footerTranslation + diffY, -footerHeight);
				} else {
					// positive scroll delta
					headerTranslation = Math.min(Math.max(headerTranslation
							+ diffY, minHeaderTranslation), 0);
					extraHeaderTranslation = Math.min(Math.max(extraHeaderTranslation
							+ diffY, minExtraHeaderTranslation), 0);
					footerTranslation = Math.min(Math.max(footerTranslation
							+ diffY, -footerHeight), 0);
				}
				if (header != null) {
					header.setTranslationY(headerTranslation);
				}
				if (extraHeader != null) {
					extraHeader.setTranslationY(extraHeaderTranslation);
				}
				if (footer != null) {
					// Negated so the footer moves down, out of view, while the header moves up.
					footer.setTranslationY(-footerTranslation);
				}
			}
			// The listener also gets a zero delta on every scroll callback while not stopped.
			if (quickReturnListener != null) {
				quickReturnListener.onScroll(diffY);
			}
		}
	}
	
	/**
	 * Shows all views at once without animation, then re-reads the list scroll offset with
	 * QuickReturnUtils.getScrollY.
	 */
	public void reset(AbsListView listView) {
		Log.i(TAG, "[reset]");
		stopped = false;
		headerTranslation = 0;
		extraHeaderTranslation = 0;
		footerTranslation = 0;
		
		if (header != null) {
			Log.d(TAG, headerTranslation + " / mMinHeaderTranslation: " + minHeaderTranslation);
			header.setTranslationY(headerTranslation);
		}
		
		if (extraHeader != null) {
			Log.d(TAG, extraHeaderTranslation + " / mMinHeaderExtraTranslation: " + minExtraHeaderTranslation);
			extraHeader.setTranslationY(extraHeaderTranslation);
		}
		
		if (footer != null)
			footer.setTranslationY(-footerTranslation);
		
		initialScrollY = QuickReturnUtils.getScrollY(listView);
	}

	public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
		this.canSlideInIdleScrollState = canSlideInIdleScrollState;
	}
	
	public void setQuickReturnScrollListener(QuickReturnAbsListViewAlphaOnScrollListener.QuickReturnScrollListener listener) {
		this.quickReturnListener = listener;
	}
	
	public void registerExtraOnScrollListener(AbsListView.OnScrollListener listener) {
		extraScrollListeners.add(listener);
	}

	public void stop() {
		stopped = true;
		
		Log.i(TAG, "[stop]");
	}

	public interface QuickReturnScrollListener {
		public void onScroll(int deltaY) ;	
	}
}
