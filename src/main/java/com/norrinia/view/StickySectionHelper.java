/*
 * Keeps one section header pinned at the top of a GridView. It finds the sticky position at or
 * above the first visible cell, builds and measures that cell through the grid's adapter, and
 * shifts it up by stickyOffset while the next sticky cell pushes against it. The grid must
 * implement StickyAdapterProvider and call layout, dispatchGesture and dispatchDraw from its own
 * overrides. The constructor installs the internal scroll listener on the grid. A released section
 * is kept in recycledSection so that its view can serve as convertView on the next build.
 */
package com.norrinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

public class StickySectionHelper {

    private static final String TAG = StickySectionHelper.class.getSimpleName();

    GridView gridView;

    StickyAdapterProvider stickyHost;

    /**
     * Vertical shift of the pinned header: 0, or negative while the next section pushes it up.
     */
    int stickyOffset;

    /**
     * Listener passed in from outside, kept here because the grid's own slot holds
     * internalScrollListener.
     */
    AbsListView.OnScrollListener scrollListener;

    /**
     * Reused on every touch test so that no Rect is allocated per event.
     */
    private final Rect hitRect = new Rect();

    private final PointF touchPoint = new PointF();

    private final AbsListView.OnScrollListener internalScrollListener = new StickySectionScrollListener(this);

    protected StickySectionHelper.StickySection mStickySection;

    /**
     * Gap from the pinned header's bottom to the next sticky cell's top, or Integer.MAX_VALUE when
     * no such cell is on screen.
     */
    private int pendingOffset;

    private View stickyTouchView;

    private MotionEvent lastTouchEvent;

    private int touchSlop;

    /** Whether the gesture under way went down on the pinned header. */
    private boolean touchOnSticky;

    Context context;

    @SuppressWarnings("unused")
    private int unusedI, unusedH;

    public StickySectionHelper(Context context, GridView gridView) {
        this.context = context;
        this.gridView = gridView;
        // The grid passed in must implement StickyAdapterProvider, or construction fails with
        // ClassCastException.
        this.stickyHost = (StickyAdapterProvider) gridView;
        initListeners();
    }

    private void initListeners() {
        gridView.setOnScrollListener(internalScrollListener);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only the internal listener is installed on the grid; any other is stored in
        // scrollListener.
        if (l == internalScrollListener) {
            gridView.setOnScrollListener(l);
        } else {
            this.scrollListener = l;
        }
    }


    public boolean isItemViewTypeSticky(ListAdapter adapter, int position) {
        // The adapter argument is ignored; the host decides.
        return stickyHost.isItemViewTypeSticky(position);
    }

    final SectionBaseAdapter getStickyAdapter() {
        return stickyHost.getStickyAdapter();
    }

    public View getStickySection() {
        return mStickySection != null ? mStickySection.sectionView : null;
    }

    /**
     * Scans count positions starting at startPosition. Returns INVALID_POSITION when none of them
     * is sticky or when count is 0 or less.
     */
    int findStickyPositionInRange(int startPosition, int count) {
        SectionBaseAdapter stickyAdapter = getStickyAdapter();

        for (int i = 0; i < count; i++) {
            // Example: start 6 and count 4 test positions 6 through 9.
            int position = startPosition + i;
            if (isItemViewTypeSticky(stickyAdapter, position)) {
                return position;
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    /**
     * Uses the SectionIndexer shortcut when the adapter is one and the indexer's section start is
     * sticky. Otherwise it walks back from firstPosition, so position 0 is the last one tried.
     */
    int findStickyPositionForTop(int firstPosition) {
        SectionBaseAdapter stickyAdapter = getStickyAdapter();
        if (stickyAdapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) stickyAdapter;
            int section = indexer.getSectionForPosition(firstPosition);
            int sectionPosition = indexer.getPositionForSection(section);
            if (isItemViewTypeSticky(stickyAdapter, sectionPosition)) {
                return sectionPosition;
            }
        }

        for (int i = firstPosition; i >= 0; i--) {
            if (isItemViewTypeSticky(stickyAdapter, i)) {
                return i;
            }
        }

        return AdapterView.INVALID_POSITION;
    }

    void updateSticky(int stickyPositionForTop, int firstPosition, int visibleCount) {
        if (visibleCount < 2) { // We need at least 2 items to do anything with
            releaseStickySection();
            return;
        }

        if (mStickySection != null) {
            // A different sticky position means the pinned view is stale; it is parked in
            // recycledSection and rebuilt below.
            if (mStickySection.position != stickyPositionForTop) {
                releaseStickySection();
            }
        }

        if (mStickySection == null) {
            createStickySection(stickyPositionForTop);
        }

        // One row below the pinned cell: sticky 8 with 3 columns gives 11. Past the end of the
        // grid, no following header can push.
        final int nextRowPosition = stickyPositionForTop + gridView.getNumColumns();
        if (nextRowPosition >= gridView.getCount()) {
            return;
        }

        // Covers only the visible cells from nextRowPosition on: first 6, 12 visible and next row
        // 11 give 12 - 5 = 7 cells, 11 through 17.
        final int nextStickyPosition = findStickyPositionInRange(nextRowPosition, visibleCount - (nextRowPosition - firstPosition));
        if (nextStickyPosition > AdapterView.INVALID_POSITION) {
            // A child index is the position minus firstPosition.
            View nextStickyView = gridView.getChildAt(nextStickyPosition - firstPosition);
            View firstChild = gridView.getChildAt(0);
            // When the first row has scrolled fully above the top padding, the child one row
            // further down is used instead.
            if (firstChild.getBottom() < gridView.getPaddingTop())
                nextStickyView = gridView.getChildAt(nextStickyPosition + gridView.getNumColumns() - firstPosition);
            if (nextStickyView != null) {
                int sectionBottom = mStickySection.sectionView.getBottom() + gridView.getPaddingTop();
                // Example: next top 90 against a section bottom of 100 gives -10, moving the
                // pinned header up 10; a positive gap leaves it at 0.
                int edgeOffset = nextStickyView.getTop() - sectionBottom;
                pendingOffset = edgeOffset;
                if (edgeOffset < 0) {
                    stickyOffset = edgeOffset;
                } else {
                    stickyOffset = 0;
                }
            } else {
                // Without that view on screen the header stays in place and nothing is pending.
                stickyOffset = 0;
                pendingOffset = Integer.MAX_VALUE;
            }
        } else {
            stickyOffset = 0;
            pendingOffset = Integer.MAX_VALUE;
        }
    }



    /**
     * Asks the grid's adapter for the cell at position, passing the recycled view as convertView,
     * then measures it at the grid's inner width and lays it out at 0,0 in its own coordinates.
     * The view is not added as a child here; dispatchDraw paints it.
     */
    protected void createStickySection(int position) {
        StickySectionHelper.StickySection section = recycledSection;
        recycledSection = null;
        if (section == null)
            section = new StickySectionHelper.StickySection();
        // The adapter must return a ViewGroup for a sticky position.
        ViewGroup sectionView = (ViewGroup) gridView.getAdapter().getView(position, section.sectionView, gridView);
        ViewGroup.LayoutParams stickyLp = sectionView.getLayoutParams();
        if (stickyLp == null) {
            stickyLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // MATCH_PARENT and WRAP_CONTENT are negative, not specs: they are measured AT_MOST, and
        // their size bits are larger than any list, so the cap below gives the list's inner height.
        final int mode = stickyLp.height < 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.getMode(stickyLp.height);
        final int height = View.MeasureSpec.getSize(stickyLp.height);
        // A fixed pixel height has no mode bits, so it reads as UNSPECIFIED and becomes EXACTLY: a
        // height of 48 is measured as EXACTLY 48.
        final int stickyMode = mode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.EXACTLY : mode;
        // Inner height: a 1000 px grid with 20 px list padding at top and bottom caps the header
        // at 960.
        final int maxHeight = gridView.getHeight() - gridView.getListPaddingTop() - gridView.getListPaddingBottom();
        final int stickyWidth = gridView.getWidth() - gridView.getListPaddingLeft() - gridView.getListPaddingRight();
        final int stickyHeight = height > maxHeight ? maxHeight : height;
        sectionView.measure(View.MeasureSpec.makeMeasureSpec(stickyWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(stickyHeight, stickyMode));
        final int sectionLeft = 0;
        final int sectionRight = sectionView.getMeasuredWidth();
        final int sectionTop = 0;
        final int sectionBottom = sectionView.getMeasuredHeight();
        sectionView.layout(sectionLeft, sectionTop, sectionRight, sectionBottom);
        stickyOffset = 0;
        section.sectionView = sectionView;
        section.position = position;
        section.id = gridView.getAdapter().getItemId(position);
        mStickySection = section;
    }

    StickySectionHelper.StickySection recycledSection;

    public void recreateStickySection() {
        // With a missing or empty adapter, or no sticky position, nothing is pinned after this
        // release. The count passed is last minus first: first 4 and last 15 pass 11.
        releaseStickySection();
        final ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() <= 0)
            return;

        final int firstVisiblePosition = gridView.getFirstVisiblePosition();
        int stickyPosition = findStickyPositionForTop(firstVisiblePosition);
        if (stickyPosition != AdapterView.INVALID_POSITION)
            updateSticky(stickyPosition, firstVisiblePosition, gridView.getLastVisiblePosition() - firstVisiblePosition);
    }

    /**
     * The view is kept for reuse as convertView; nothing is detached or cleared.
     */
    void releaseStickySection() {
        if (mStickySection != null) {
            /*
             * Store the section for reuse, if possible
             */
            recycledSection = mStickySection;
            mStickySection = null;
        }
    }

    /**
     * Rebuilds the pinned view at its current position after a layout; the caller must make sure
     * mStickySection is non-null, as layout does.
     */
    private void refreshStickySection() {
        final int firstVisiblePosition = gridView.getFirstVisiblePosition();
        final int stickyPosition = mStickySection.position;
        releaseStickySection();
        updateSticky(stickyPosition, firstVisiblePosition, gridView.getLastVisiblePosition() - firstVisiblePosition);
    }

    public void layout(boolean changed, int l, int t, int r, int b) {
        if (mStickySection != null) {
            refreshStickySection();
        }
    }



    /**
     * The hit rect is in the header's own 0-based layout, so it is shifted down by the list top
     * padding plus stickyOffset to match where dispatchDraw paints it.
     */
    private boolean isTouchInSection(View view, float x, float y) {
        view.getHitRect(hitRect);
        hitRect.top += stickyOffset + gridView.getListPaddingTop();
        hitRect.bottom += stickyOffset + gridView.getListPaddingTop();
        return hitRect.contains((int) x, (int) y);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        boolean consumed = false;
        if (mStickySection != null && isTouchInSection(mStickySection.sectionView, x, y)) {
            MotionEvent sectionEvent = MotionEvent.obtain(ev);
            // Moves the copy into the header's own coordinates; the copy is recycled right after
            // dispatch.
            sectionEvent.setLocation(x, y - stickyOffset - gridView.getListPaddingTop());
            mStickySection.sectionView.dispatchTouchEvent(sectionEvent);
            sectionEvent.recycle();
            // Any event inside the header counts as consumed, whatever the header's own dispatch
            // returned.
            consumed = true;
        }
        return consumed;
    }

    /**
     * For the grid's dispatchTouchEvent: a gesture that goes down on the pinned header is the
     * header's, and true is returned for each of its events; any other is left to the grid.
     */
    public boolean dispatchGesture(MotionEvent ev) {
        // The DOWN decides who owns the gesture. Later events still report true, but only those
        // inside the header's bounds reach it, because dispatchTouchEvent tests the bounds again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touchOnSticky = dispatchTouchEvent(ev);
        else if (touchOnSticky)
            dispatchTouchEvent(ev);
        return touchOnSticky;
    }

    /**
     * Clips to the header's box below the list padding and translates by paddingTop +
     * stickyOffset: with padding 10 and offset -15, drawing starts at -5, so the top 15 px fall
     * outside the clip.
     */
    protected void dispatchDraw(Canvas canvas) {
        if (mStickySection != null) {
            int paddingLeft = gridView.getListPaddingLeft();
            int paddingTop = gridView.getListPaddingTop();
            final View toDraw = mStickySection.sectionView;
            canvas.save();
            int top = 0;
            int bottom = top + toDraw.getHeight();
            canvas.clipRect(paddingLeft, paddingTop, paddingLeft + toDraw.getWidth(), paddingTop + bottom);
            canvas.translate(paddingLeft, paddingTop + stickyOffset);
            mStickySection.sectionView.draw(canvas);
            canvas.restore();
        }
    }

	/**
	 * Pinned view, together with the adapter position and item id it was built from.
	 */
	public static class StickySection {
		public ViewGroup sectionView;
		public int position;
		public long id;
	}
}
