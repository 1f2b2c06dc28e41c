/*
 * Immutable holder of two floats, set once in the constructor.
 */
package com.norrinia.poppo.view;

/**
 * A child's x and y saved before a zoom, so zoomIn can move it back.
 */
class ViewPosition {

    final float x;
    final float y;

    ViewPosition(QuickReturnHeaderSectionGridView gridView, float x, float y) {
        this.x = x;
        this.y = y;
    }
}
