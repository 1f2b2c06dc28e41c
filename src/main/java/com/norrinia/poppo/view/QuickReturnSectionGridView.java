/*
 * Grid view built on StickySectionGridView that handles three jobs. First, it tracks scroll:
 * computeScrollY measures every adapter item into rowOffsets and must run before
 * getComputedScrollY. Second, it animates between grid scales: prepareToZoomIn saves each child's
 * position in savedChildPositions, keyed by hashCode, then lays type-0 items out as scaled blocks
 * and hides other types. zoomIn animates those children back to the saved positions and clears the
 * map. zoomOut animates a caller-supplied list of ViewItems toward the block nearest the sender.
 * Third, setSelectionFromTop scrolls back a number of rows derived from a pixel delta.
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
import com.norrinia.poppo.PhotoTabThreeScaleFragment.ViewItem;
import com.norrinia.view.SectionBaseAdapter;
import com.norrinia.view.StickySectionGridView;

import java.util.ArrayList;
import java.util.Hashtable;

public class QuickReturnSectionGridView extends StickySectionGridView {

	static final String TAG = QuickReturnSectionGridView.class.getSimpleName();

	/**
	 * Duration in ms shared by every zoom and fade animation in this class.
	 */
	private static final int ZOOM_DURATION_MS = 200;

	/**
	 * Sum of the measured heights of all adapter items from the last computeScrollY call.
	 */
	private int listHeight;
	private boolean scrollYComputed = false;
	/**
	 * rowOffsets[i] is the top of item i within listHeight. The array can be longer than itemCount
	 * after the adapter shrinks.
	 */
	private int[] rowOffsets;
	private int itemCount;

	// 進入放大的時候，儲存item的位置
	Hashtable savedChildPositions = null;

	public QuickReturnSectionGridView(Context context) {
		super(context);
	}

	public QuickReturnSectionGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getListHeight() {
		return listHeight;
	}

	/*
	 * This method computes the scroll position of each row in your listview when created. You have to
	 * override this method and compute this for your needs. Call this method when you want to calculate
	 * a scroll offset value
	 */
	public void computeScrollY() {

		// Each item is built fresh with a null convertView and measured with no constraints, so
		// its natural height is used, not the cell height. For example, heights 100 and 150 give
		// rowOffsets [0, 100] and listHeight 250.
		listHeight = 0;
		itemCount = getAdapter().getCount();
		// The array is sized on the first call and grows with the adapter; later calls reuse it.
		if (rowOffsets == null || rowOffsets.length < itemCount) {
			rowOffsets = new int[itemCount];
		}

		for (int i = 0; i < itemCount; ++i) {

			View view = getAdapter().getView(i, null, this);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
					0, MeasureSpec.UNSPECIFIED));

			rowOffsets[i] = listHeight;
			listHeight += view.getMeasuredHeight();

			System.out.println(listHeight);

			/*
			 * you may have your own computing. just be careful to calculate the offset valued at each row
			 * of your list.
			 */
		}
		scrollYComputed = true;
	}

	/*
	 * return true if they are already computed. false otherwise
	 */
	public boolean scrollYIsComputed() {
		return scrollYComputed;
	}

	/*
	 * once computed, use this method to get the current computed scrollY for your listview
	 */
	public int getComputedScrollY() {
		Log.d("kkk", "[getComputedScrollY]");

		int pos, scrollY, itemTop;
		View view = null;

		// Requires a computeScrollY call after the adapter last grew, plus at least one child. For
		// example, rowOffsets[3] = 300 and child top -40 give 340.
		pos = getFirstVisiblePosition();
		view = getChildAt(0);
		itemTop = view.getTop();
		scrollY = rowOffsets[pos] - itemTop;
		return scrollY;
	}

	// / set padding
	public void setTopPadding(int padding) {
		// Changes only the top padding and keeps the other three sides.
		setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
	}

	public void setBottomPadding(int padding) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), padding);
	}

	public void zoomIn() {
		// Nothing to restore unless prepareToZoomIn has saved positions since the last zoomIn.
		if (savedChildPositions == null) {
			return;
		}

		LogU.d(TAG, "[zoomIn]");

		for (int i = 0; i < getChildCount(); i++) {

			View view = getChildAt(i);
			// Child i shows adapter position getFirstVisiblePosition() + i.
			int viewType = getItemViewType(getFirstVisiblePosition() + i);

			if (viewType == 0) {

				ViewPropertyAnimator animator = view.animate();

				// Lookup is by the view object's hashCode, so a child that was not saved is
				// skipped and keeps its current position and scale.
				int hashCode = view.hashCode();
				if (savedChildPositions.get(hashCode) != null) {
					float savedX = ((ChildPosition) savedChildPositions.get(hashCode)).x;
					float savedY = ((ChildPosition) savedChildPositions.get(hashCode)).y;
					// Moves back to the saved x and y and removes the block scaling applied by
					// prepareToZoomIn.
					animator.setDuration(ZOOM_DURATION_MS).x(savedX).y(savedY).scaleX(1.0f).scaleY(1.0f)
							.setInterpolator(new DecelerateInterpolator());
					animator.start();
				}

			} else {

				// Views hidden by prepareToZoomIn are shown again; all of them except the
				// header-or-footer type then fade in from alpha 0.
				view.setVisibility(View.VISIBLE);

				// the header-or-footer type gets no fade-in animation
				if (viewType != ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
					view.setAlpha(0);
					ViewPropertyAnimator animator = view.animate();
					animator.setDuration(ZOOM_DURATION_MS).alpha(1).setInterpolator(new AccelerateInterpolator());
					animator.start();
				}
			}
		}
		// Clearing the map makes a second zoomIn a no-op until the next prepare.
		savedChildPositions = null;
	}

	// 切換前將child的資訊記起來，然後ㄧˇ先隱藏
	public void prepareToZoomIn(View sender, int blockWidth, int blockHeight, int columnGap, int rowGap) {

		LogU.d(TAG, "[prepareToZoomIn]");

		// Returns before savedChildPositions is changed.
		if (getChildCount() == 0) {
			return;
		}

		LogU.d("swarf", "width: " + blockWidth + " / height: " + blockHeight);

		// 取得放大開始的點(x, y)
		float x = 0, y = 0;
		// The start point is the sender's position. Without a sender it is where a child-sized
		// cell would be centred; for example, width 1080 and child width 360 give x 360.
		if (sender != null) {
			x = sender.getX();
			y = sender.getY();
		} else {
			x = (getWidth() - getChildAt(0).getWidth()) / 2;
			y = (getHeight() - getChildAt(0).getHeight()) / 2;
		}

		int rowOffset = 0;
		int columnOffset = 0;
		// Both minimums start at MAX_VALUE, so the first type-0 child always becomes the pick.
		float minDx = Integer.MAX_VALUE;
		float minDy = Integer.MAX_VALUE;
		int dRow = 0;
		int dColumn = 0;

		// 取得第一個view是第幾個item
		int offset = getFirstVisiblePosition();

		// 找到離放大起始點最近的item
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int viewType = getItemViewType(offset + i);
			if (viewType == 0) {
				float dx = Math.abs(view.getX() - x);
				float dy = Math.abs(view.getY() - y);
				// A child replaces the pick when it is closer on either axis. dRow and dColumn
				// record where the pick sits in the block layout traced by rowOffset and
				// columnOffset.
				if (dy < minDy || dx < minDx) {
					minDy = dy;
					minDx = dx;
					dRow = rowOffset;
					dColumn = columnOffset;
				}

				// Columns advance by blockWidth with no gap, and rows by blockHeight + rowGap
				// after the last column; with blockWidth 100 and 3 columns, offsets run 0, 100,
				// 200, then wrap.
				columnOffset += blockWidth;
				if (i % getNumColumns() == getNumColumns() - 1) {
					columnOffset = 0;
					rowOffset += (blockHeight + rowGap);
				}

				// other view types only move on to the next row
			} else if (i % getNumColumns() == getNumColumns() - 1) {
				// Rows of other types advance by their real height.
				columnOffset = 0;
				rowOffset += (view.getHeight() + rowGap);
			}
		}

		savedChildPositions = new Hashtable();

		// 找到Grid的起始點(baseX和baseY)
		float baseX = x - dColumn;
		// The block grid's origin is placed so the pick lands on the start point; for example, x
		// 300 and dColumn 200 give baseX 100.
		float baseY = y - dRow;

		LogU.d("swarf", "baseX: " + baseX + " / baseY: " + baseY);

		// y of the current row; prevY keeps the row y from before the last hidden view
		y = baseY;
		float prevY = 0;

		// 保存現有的grid的item位置，zoomIn的時候用這個，然後先隱起來
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);

			// Every child's current position is saved before anything is moved, including children
			// that are about to be hidden.
			savedChildPositions.put(view.hashCode(), new ChildPosition(this, view.getX(), view.getY()));

			int viewType = getItemViewType(offset + i);

			// Types other than 0 and fillers are hidden. A filler stays visible but is not
			// repositioned.
			if (viewType != 0 && getItemViewType(offset + i) != SectionBaseAdapter.TYPE_FILLER) {

				// get the pivot x of the item
				if (view.getWidth() > 0) {
					// The column comes from current x divided by width; for example, x 720 and
					// width 360 give column 2, so x = baseX + 2·blockWidth + 2·columnGap.
					int columnIndex = (int) (view.getX() / view.getWidth());
					columnOffset = columnIndex * blockWidth;

					x = baseX + columnOffset + (int) (view.getX() / view.getWidth()) * columnGap;
				} else {
					// A zero-width view gives no column, so x keeps its last value and y returns
					// to the row y saved before the previous hidden view.
					y = prevY;
				}
				view.setVisibility(View.INVISIBLE);

				prevY = y;
				if (i % getNumColumns() == getNumColumns() - 1) {
					y += (view.getHeight() + rowGap);
				}

			} else {
				view.setVisibility(View.VISIBLE);
				// Fillers and type-0 items both get the same block x, but only type 0 is moved and
				// scaled.
				columnOffset = (int) (view.getX() / view.getWidth()) * blockWidth;

				x = baseX + columnOffset + (int) (view.getX() / view.getWidth()) * columnGap;

				// when normal view, set up (x, y)
				if (getItemViewType(offset + i) == 0) {
					view.setVisibility(View.VISIBLE);

					view.setX(x);
					view.setY(y);

					// The scale makes the drawn size equal the block size; for example, width 360
					// and blockWidth 120 give 0.333. With the pivot at the top-left, setX and setY
					// stay the block corner.
					float xScale = (float) blockWidth / view.getWidth();
					float yScale = (float) blockHeight / view.getHeight();

					view.setPivotX(0.0f);
					view.setPivotY(0.0f);
					view.setScaleX(xScale);
					view.setScaleY(yScale);
				}

				// y moves to the next block row only after the last column.
				if (i % getNumColumns() == getNumColumns() - 1) {
					y += (blockHeight + rowGap);
				}
			}
		}
	}

	public void zoomOut(ArrayList headViews, View sender, int selectedIndex, int columnNum,
					int columnGap, int rowGap, Animator.AnimatorListener animationListener) {

		LogU.d(TAG, "[zoomOut]");

		float x = 0, y = 0;
		int blockWidth = 0;
		int blockHeight = 0;
		boolean isFirstAnimation = true;

		// For example, index 7 with 3 columns gives row 2, column 1.
		int selectedRow = selectedIndex / columnNum;
		int selectedColumn = selectedIndex % columnNum;

		LogU.d(TAG, "x: " + sender.getX() + " / y: " + sender.getY());
		LogU.d(TAG, "centerIndex: " + selectedIndex + " / centerRow: " + selectedRow + " / centerColumn: "
						+ selectedColumn);

		// The nearest child of type 0 or filler sets the target block's position and size. It must
		// be no farther on both axes, and on a tie the later child wins.
		float minDx = Integer.MAX_VALUE;
		float minDy = Integer.MAX_VALUE;
		int targetIndex = 0;
		int offset = getFirstVisiblePosition();
		int totalY = 0;
		int targetTotalY = 0;
		float lastChildY = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int viewType = getItemViewType(offset + i);

			// The visible item of type 0 or filler closest to sender sets the target block's
			// position and size.
			if (viewType == 0 || getItemViewType(offset + i) == SectionBaseAdapter.TYPE_FILLER) {
				float dx = Math.abs(view.getX() - sender.getX());
				float dy = Math.abs(view.getY() - sender.getY());
				if (dx <= minDx && dy <= minDy) {
					minDy = dy;
					minDx = dx;
					x = view.getX();
					y = view.getY();
					targetIndex = i;

					blockWidth = view.getWidth();
					blockHeight = view.getHeight();
					targetTotalY = totalY;
				}
			}

			// totalY adds a row whenever a child's y differs from the previous one.
			if (lastChildY != view.getY()) {
				totalY += (view.getHeight() + rowGap);
				lastChildY = view.getY();
			}
		}

		LogU.d(TAG, "x: " + x + " / y: " + y + " / targetIndex: " + targetIndex + " / totalY: " + targetTotalY);

		// adjust position and size of viewItems
		int column = 0;
		for (int i = 0; i < headViews.size(); i++) {

			// headViews are laid out as a grid of columnNum columns around the selected index.
			View view = ((ViewItem) headViews.get(i)).view;
			int viewType = ((ViewItem) headViews.get(i)).viewType;
			LogU.d(TAG, "viewType: " + viewType);

			// zoom out item view
			if (viewType == 0) {

				int row = i / columnNum;
				column = i % columnNum;

				float xDelta = column - selectedColumn;
				// For example, column 0, selected column 1, blockWidth 100 and gap 10 give targetX
				// = x − 110.
				float targetX = x + (xDelta * (blockWidth + columnGap));
				float targetY = y + ((row - selectedRow) * (blockHeight + rowGap));
				float xScale = (float) blockWidth / view.getWidth();
				float yScale = (float) blockHeight / view.getHeight();

				if (column < selectedColumn) {
					view.setPivotX(1.0f);
				} else {
					view.setPivotX(0.0f);
				}

				if (row < selectedRow) {
					view.setPivotY(1.0f);
				} else {
					view.setPivotY(0.0f);
				}

				ViewPropertyAnimator animator = view.animate();
				animator.setDuration(ZOOM_DURATION_MS).x(targetX).y(targetY).scaleX(xScale).scaleY(yScale)
								.setInterpolator(new AccelerateInterpolator());
				// Only the first item animation carries the caller's listener, so the caller hears
				// one start and end, not one per item.
				if (isFirstAnimation) {
					isFirstAnimation = false;
					animator.setListener(animationListener);
				}
				if (column < columnNum - 1) {
					column++;
					float nextX = targetX + (blockWidth + columnGap);
				} else {
					column = 0;
				}

				// fade out section headers
			} else if (viewType == SectionBaseAdapter.TYPE_SECTION) {

				// Section headers fade to transparent, and the column count restarts.
				column = 0;
				view.setAlpha(1);

				ViewPropertyAnimator animator = view.animate();
				animator.setDuration(ZOOM_DURATION_MS).alpha(0).setInterpolator(new AccelerateInterpolator());
				animator.start();
			}
		}
	}

	public void setSelectionFromTop(int pos, int deltaY, int rowHeight) {

		LogU.w(TAG, "[setSelectionFromTop] position: " + pos);

		int startRow = 0;

		// The row count is scaled by 0.9 and rounded; for example, deltaY 500 and rowHeight 200
		// give 2.25, which rounds to 2 rows, so pos moves back 2·getNumColumns().
		float rows = (float) deltaY / (float) rowHeight;
		startRow = Math.round(rows * 0.9f);

		// A positive delta under one row still counts as one row; for example, 50 of 200 would
		// otherwise round to 0.
		if (deltaY > 0 && deltaY < rowHeight) {
			startRow = 1;
		}

		pos = pos - (startRow * getNumColumns());

		LogU.w(TAG, "delta: " + deltaY + " / row: " + startRow + " / height: " + rowHeight);
		LogU.w(TAG, "pos: " + pos);

		// Positions below zero are clamped to the first item.
		if (pos < 0) {
			this.setSelection(0);
		} else {
			this.setSelection(pos);
		}

	}
}
