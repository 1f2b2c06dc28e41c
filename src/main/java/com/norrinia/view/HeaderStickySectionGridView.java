/*
 * Routes every layout, touch and draw of the grid to a single StickySectionHelper as well. The
 * helper reads the section adapter and stickiness through the StickyAdapterProvider methods here.
 * The helper is built in each constructor after super, so a scroll listener set before then goes
 * straight to the grid. After a state restore, a posted StickySectionRecreateTask rebuilds the
 * sticky section.
 */
package com.norrinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * HeaderSectionGridView that pins the current section's header at the top through
 * StickySectionHelper. The helper works in grid positions; the header rows are never sticky.
 */
public class HeaderStickySectionGridView extends HeaderSectionGridView implements StickyAdapterProvider {

    private static final String TAG = HeaderStickySectionGridView.class.getSimpleName();

    StickySectionHelper stickyHelper;

    public HeaderStickySectionGridView(Context context) {
        super(context);
        // Created after super returns, so GridView's constructor runs without a helper.
        stickyHelper = new StickySectionHelper(getContext(), this);
    }

    public HeaderStickySectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickyHelper = new StickySectionHelper(getContext(), this);
    }

    @Override
    public SectionBaseAdapter getStickyAdapter() {
        // Unwraps the header wrapper to reach the section adapter; null before any adapter is set.
        return getAdapter() != null ? ((HeaderSectionGridAdapter) getAdapter()).sectionAdapter : null;
    }

    @Override
    public boolean isItemViewTypeSticky(int position) {
        // Removes the header cells so the adapter sees its own positions; with 3 columns and one
        // header, grid position 5 asks about position 2.
        return getStickyAdapter().isItemViewTypeSticky(position - headerCells(this));
    }

    public void updateStikcySection() {
        stickyHelper.recreateStickySection();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Null only while the helper's constructor installs its own listener.
        if (stickyHelper != null) {
            stickyHelper.setOnScrollListener(l);
        } else {
            super.setOnScrollListener(l);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted so that it runs after the restore call returns, not inside it.
        post(new StickySectionRecreateTask(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The helper lays out the pinned header after the grid has placed its children.
        stickyHelper.layout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A gesture that goes down on the pinned header is the header's; any other reaches the grid.
        return stickyHelper.dispatchGesture(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the pinned header sits on top of the list items.
        stickyHelper.dispatchDraw(canvas);
    }
}
