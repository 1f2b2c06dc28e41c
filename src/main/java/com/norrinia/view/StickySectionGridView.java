/*
 * Section grid that pins the current section header over its top edge and hands all sticky work to
 * a StickySectionHelper created in every constructor. The grid forwards layout and drawing to the
 * helper after calling super, and touch before super. It also serves as the helper's
 * StickyAdapterProvider, answering which positions are sticky, and routes scroll listeners set
 * from outside to the helper.
 */
package com.norrinia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

public class StickySectionGridView extends SectionGridView implements StickyAdapterProvider {

    private static final String TAG = StickySectionGridView.class.getSimpleName();

    StickySectionHelper stickySectionHelper;

    public StickySectionGridView(Context context) {
        super(context);
        initStickySectionHelper();
    }

    public StickySectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStickySectionHelper();
    }

    public StickySectionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStickySectionHelper();
    }

    private void initStickySectionHelper() {
        stickySectionHelper = new StickySectionHelper(getContext(), this);
    }

    @Override
    public SectionBaseAdapter getStickyAdapter() {
        // The adapter is cast directly, without the header unwrapping done in
        // isItemViewTypeSticky.
        return (SectionBaseAdapter) getAdapter();
    }

    @Override
    public boolean isItemViewTypeSticky(int position) {
        ListAdapter adapter = getAdapter();
        // A HeaderViewListAdapter is unwrapped, and the position is passed to the wrapped adapter
        // as it is, not shifted by the header count.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hvlAdapter = (HeaderViewListAdapter) adapter;
            adapter = hvlAdapter.getWrappedAdapter();
        }
        SectionBaseAdapter stickyAdapter = (SectionBaseAdapter) adapter;

        return stickyAdapter.isItemViewTypeSticky(position);
    }

    public void updateStikcySection() {
        // Drops the current sticky section and builds it again from the first visible position.
        stickySectionHelper.recreateStickySection();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The helper is still null during the superclass constructor and inside the helper's own
        // constructor, which installs its internal listener through this method, so in those calls
        // the listener goes straight to the grid.
        if (stickySectionHelper != null) {
            stickySectionHelper.setOnScrollListener(l);
        } else {
            super.setOnScrollListener(l);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted to the view's queue, so the runnable runs after this restore returns.
        post(new StickyRecreateRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super so that the helper reads the children just laid out.
        stickySectionHelper.layout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A gesture that goes down on the pinned header is the header's; any other reaches the grid.
        return stickySectionHelper.dispatchGesture(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the pinned header paints on top of them.
        stickySectionHelper.dispatchDraw(canvas);
    }
}
