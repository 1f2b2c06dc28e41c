/*
 * One-method callback that ParallaxOverScrollHandler implements; its parameters match those of
 * View.overScrollBy.
 */
package com.norrinia.poppo.view;

/**
 * Over-scroll hook of ParallaxHeaderListView; true means the list must not over-scroll itself.
 */
interface OverScrollHandler {

    boolean handleOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
