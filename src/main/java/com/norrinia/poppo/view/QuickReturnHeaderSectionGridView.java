/*
 * A sticky-header section grid that adds scroll-offset bookkeeping, padding setters and zoom
 * animations between grid densities. computeScrollY measures every adapter item once to record top
 * offsets, which getComputedScrollY combines with the first child's top. prepareToZoomIn saves
 * each visible child's position under its hashCode and lays type 0 items out in a grid of the
 * requested size; zoomIn animates them back from that map. zoomOut shrinks a supplied list of item
 * views toward a touched position's slot, and setSelectionFromTop turns a drag distance into a row
 * jump.
 */
package com.norrinia.poppo.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.norrinia.poppo.LogU;
import com.norrinia.poppo.PhotoTabThreeScaleFragment;
import com.norrinia.view.HeaderStickySectionGridView;
import com.norrinia.view.SectionBaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class QuickReturnHeaderSectionGridView extends HeaderStickySectionGridView {
	private static final int ANIMATION_DURATION = 200;
	static final String TAG = QuickReturnHeaderSectionGridView.class.getSimpleName();
	// number of items to be contained in this list
	private int itemCount;
	// Total measured height of all items, set by computeScrollY()
	private int listHeight;
	// Top offset of each item, populated by computeScrollY()
	private int[] itemTops;

	/**
	 * Maps a view's hashCode to a ViewPosition holding its x and y from before prepareToZoomIn
	 * moved it. It is null when no zoom is pending.
	 */
	Hashtable savedViewPositions = null;

	private boolean scrollYComputed = false;

	public int getListHeight() {
		return listHeight;
	}

	public QuickReturnHeaderSectionGridView(Context context) {
		super(context);
	}

	public QuickReturnHeaderSectionGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void computeScrollY() {
		listHeight = 0;
		itemCount = getAdapter().getCount();
		// The array is reused when it is already large enough, so entries past itemCount may hold
		// offsets from an earlier count.
		if (itemTops == null || itemTops.length < itemCount) itemTops = new int[itemCount];
		for (int i = 0; i < itemCount; i++) {
			View view = getAdapter().getView(i, null, this);
			// Each view is inflated fresh and measured with unbounded specs, so the heights are
			// natural heights, not laid-out heights.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemTops[i] = listHeight;
			listHeight += view.getMeasuredHeight();
			System.out.println(listHeight);
		}
		scrollYComputed = true;
	}

	public boolean scrollYIsComputed() {
		return scrollYComputed;
	}

	public int getComputedScrollY() {
		Log.d("kkk", "[getComputedScrollY]");
		int pos, scrollY, itemTop;
		View view;
		pos = getFirstVisiblePosition();
		view = getChildAt(0);
		itemTop = view.getTop();
		// Needs computeScrollY first and at least one child. Example: if itemTops[3] is 500 and
		// the first child is item 3 with top -30, the result is 530.
		scrollY = itemTops[pos] - itemTop;
		return scrollY;
	}

	public void setTopPadding(int pad) {
		setPadding(getPaddingLeft(), pad, getPaddingRight(), getPaddingBottom());
	}

	public void setBottomPadding(int pad) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), pad);
	}

	/**
	 * Undoes prepareToZoomIn. Type 0 views animate back to positions matched by hashCode. Other
	 * views are shown again, and all but header cells fade in. Clearing the map makes a second call a
	 * no-op.
	 */
	public void zoomIn() {
		if (savedViewPositions != null) {
			LogU.d(TAG, "[zoomIn]");
			for (int i=0 ; i < getChildCount() ; i++) {
				View view = getChildAt(i);
				int viewType = getItemViewType(getFirstVisiblePosition() + i);
				
				if (viewType == 0) {
					ViewPropertyAnimator animator = view.animate();
					int hashCode = view.hashCode();
					float oldX,oldY;
					// Views absent from the map, such as ones created after prepareToZoomIn, keep
					// their current position and scale.
					if (savedViewPositions.get(hashCode) != null) {	
						
						oldX = ((ViewPosition)savedViewPositions.get(hashCode)).x;
						oldY = ((ViewPosition)savedViewPositions.get(hashCode)).y;
						animator.setDuration(ANIMATION_DURATION)
						.x(oldX).y(oldY)
						.scaleX(1).scaleY(1)
						.setInterpolator(new DecelerateInterpolator());
						animator.start();
					}
				} else {
					view.setVisibility(View.VISIBLE);
			
					if (viewType != ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
						view.setAlpha(0);
						ViewPropertyAnimator animator = view.animate();
						animator.setDuration(ANIMATION_DURATION)
						.alpha(1)
						.setInterpolator(new AccelerateInterpolator());
						animator.start();
					}
				} 		
			}
			savedViewPositions = null;
		}
	}

	/** handle zooming for gridviews - this method saves the position of each view before the gridview was
	 * populated with enlarged images.
	 * */
	public void prepareToZoomIn(View touchedView, int itemWidth, int itemHeight, int spacingX, int spacingY) {
		LogU.d(TAG, "[prepareToZoomIn]");
		if (getChildCount() == 0) return;
		float firstX, firstY;
		float bestDistX = Integer.MAX_VALUE, bestDistY = Integer.MAX_VALUE;
		int zeroX = 0, zeroY = 0;
		// x and y track each type 0 cell's offset in the new grid. x grows by itemWidth per cell;
		// after the last column, found from the child index modulo getNumColumns, y grows by a row
		// height plus spacingY.
		int x = 0, y = 0;
		/* find spot to make linear */
		if (touchedView != null) {
			firstX = touchedView.getX();
			firstY = touchedView.getY();
		} else {
			// Without a touched view, the anchor is the spot that would centre the first child in
			// the grid.
			firstX = (getWidth() - getChildAt(0).getWidth()) / 2;
			firstY = (getHeight() - getChildAt(0).getHeight()) / 2; 
		}
		int pos = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int viewType = getItemViewType(pos + i);
			if (viewType == 0) {
				float distX = Math.abs(view.getX() - firstX);
				float distY = Math.abs(view.getY() - firstY);
				// Being closer on either axis is enough to take this cell, so zeroX and zeroY end
				// as the new-grid offset of the chosen cell.
				if (distY < bestDistY || distX < bestDistX) {
					zeroX = x;
					zeroY = y;
					bestDistX = distX;
					bestDistY = distY;
				}
				x += itemWidth;
				if (i % getNumColumns() == getNumColumns() - 1) {
					x=0;
					y += itemHeight + spacingY;
				}

			} else {
				if (i % getNumColumns() == getNumColumns() - 1) {
					x=0;
					y += view.getHeight() + spacingY;
				}
			}
		}
		float prevY = 0;
		savedViewPositions = new Hashtable();
		// Subtracting that offset places the chosen cell exactly at firstX, firstY, with the rest
		// of the new grid laid out around it.
		float originX = firstX - zeroX;
		float rowY = firstY - zeroY;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Every child is saved, including ones about to be hidden, so zoomIn can restore them
			// all.
			savedViewPositions.put(view.hashCode(), new ViewPosition(this, view.getX(), view.getY()));
			int viewType = getItemViewType(pos + i);
			// Views other than type 0 and fillers are hidden during the zoom.
			if (viewType != 0 && viewType != SectionBaseAdapter.TYPE_FILLER) {
				if (view.getWidth() > 0) {
					float newX = (int)(view.getX()/view.getWidth())*itemWidth + originX
							+ (int)(view.getX()/view.getWidth())*spacingX;
				} else {
					rowY = prevY;
				}
				view.setVisibility(View.INVISIBLE);

				if (i % getNumColumns() == getNumColumns() - 1) {
					float nextY = view.getHeight() + spacingY + rowY;
					prevY = rowY;
					rowY = nextY;
				} else {
					prevY = rowY;
				}
			} else {
				view.setVisibility(View.VISIBLE);
				// column index times item width and spacing, shifted to the touched item
				float newX = (int)(view.getX()/view.getWidth())*itemWidth + originX
						+ (int)(view.getX()/view.getWidth())*spacingX;

				if (viewType == 0) {
					view.setVisibility(View.VISIBLE);
					view.setX(newX);
					view.setY(rowY);
					float x_scale = ((float) itemWidth) / view.getWidth();
					float y_scale = ((float) itemHeight) / view.getHeight();
					// With the pivot at the top-left corner, the scaled view covers exactly
					// itemWidth by itemHeight starting at newX, rowY.
					view.setPivotX(0);
					view.setPivotY(0);
					view.setScaleX(x_scale);
					view.setScaleY(y_scale);
				}

				if (i % getNumColumns() == getNumColumns() - 1) {
					rowY += itemHeight + spacingY;
				}
			}
		}				
	}

	/**
	 * touchedView must be non-null. Position 7 with 3 columns is row 2, column 1. Each type 0 item
	 * is placed relative to that slot, anchored on the visible type 0 or filler child nearest the
	 * touched view.
	 */
	public void zoomOut(ArrayList viewItems, View touchedView, int position, int horizontalCount, int horizontalSpacing, int verticalSpacing, Animator.AnimatorListener listener) {
		LogU.d(TAG, "[zoomOut]");
		int touchedRow = position / horizontalCount;
		int touchedColumn = position %  horizontalCount;
		int anchorHeight = 0, anchorWidth = 0;
		float anchorX = 0, anchorY = 0;
		float bestDistX = Integer.MAX_VALUE, bestDistY = Integer.MAX_VALUE;
		float firstY=0;
		int netHeight = 0;
		int pos = getFirstVisiblePosition();
		for (int i=0 ; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int viewType = getItemViewType(pos + i);
			if (viewType == 0 || viewType == SectionBaseAdapter.TYPE_FILLER) {
				float distX = Math.abs(view.getX() - touchedView.getX());
				float distY = Math.abs(view.getY() - touchedView.getY());
				// A candidate must be no farther on both axes, so the anchor is a visible type 0
				// or filler child closest to the touched view.
				if (distX <= bestDistX && distY <= bestDistY) {
					bestDistX = distX;
					bestDistY = distY;
					anchorX = view.getX(); 
					anchorY = view.getY();
					anchorWidth = view.getWidth();
					anchorHeight = view.getHeight();
				}	
			}
			
			if (firstY != view.getY()) {
				firstY = view.getY();
				netHeight+=view.getHeight() + verticalSpacing;
			}
		}
		ViewPropertyAnimator animator;
		boolean firstMove = true;
		int col = 0;
		for (int i=0 ; i < viewItems.size() ; i++) {
			View view = ((PhotoTabThreeScaleFragment.ViewItem)viewItems.get(i)).view;
			int viewType = ((PhotoTabThreeScaleFragment.ViewItem)viewItems.get(i)).viewType;
			if (viewType == 0) {
				// Row and column come from the index in viewItems, which counts every item type.
				// Example: with the anchor at x 300, width 100, spacing 10 and touchedColumn 1,
				// item 0 in column 0 goes to x 190.
				int row = i/horizontalCount;
				int column = i%horizontalCount;
				float newX = (anchorWidth+horizontalSpacing)*(column-touchedColumn) + anchorX;
				float newY = (anchorHeight+verticalSpacing)*(row-touchedRow) + anchorY;
				// Scaling to the anchor's size makes each item match the on-screen cell it lands
				// in.
				float x_scale = ((float) anchorWidth) / view.getWidth();
				float y_scale =  ((float) anchorHeight) / view.getHeight();
				if (column < touchedColumn) {
					view.setPivotX(1);
				} else {
					view.setPivotX(0);
				}
				if (row < touchedRow) {
					view.setPivotY(1);
				} else {
					view.setPivotY(0);
				}
				
				animator = view.animate();
				animator.setDuration(ANIMATION_DURATION)
					.x(newX)
					.y(newY)
					.scaleX(x_scale)
					.scaleY(y_scale)
					.setInterpolator(new AccelerateInterpolator());
				// Only the first type 0 animation carries the listener, so the caller receives a
				// single set of callbacks. ViewPropertyAnimator runs these animations without an
				// explicit start.
				if (firstMove) {
					firstMove = false;
					animator.setListener(listener);
				}
				
				if (col < horizontalCount - 1) {
					col++;
					float nextX = anchorWidth + horizontalSpacing + newX;
				} else {
					col = 0;
				}
			} else if (viewType == SectionBaseAdapter.TYPE_SECTION){
				col = 0;
			
				// Section rows fade from fully opaque to transparent.
				view.setAlpha(1);
				animator = view.animate();
			
				animator.setDuration(ANIMATION_DURATION)
					.alpha(0)
				.setInterpolator(new AccelerateInterpolator());
				animator.start();
			}
		}
	}

	public void setSelectionFromTop(int position, int movement, int maxPos) {
		LogU.w(TAG, "[setSelectionFromTop] position: " + position);
		// movement / maxPos is computed first, then scaled by 0.9 and rounded. A movement equal to
		// maxPos gives round(0.9) = 1, and twice maxPos gives 2. Any movement strictly between 0
		// and maxPos is forced to one row.
		int row = Math.round((float)movement/(float)maxPos*0.9f);
		if (movement > 0 && movement < maxPos) {
			row = 1;
		}
		// Moves the selection up by that many full rows. With 3 columns, position 10 and row 1,
		// item 7 is selected; results below 0 select item 0.
		position = position - (getNumColumns() * row);
		LogU.w(TAG, "delta: " + movement +" / row: " + row + " / height: " + maxPos);
		LogU.w(TAG, "pos: " + position);
		if (position < 0) {
			setSelection(0);
		} else {
			setSelection(position);
		}
	}

}
