/*
 * Holds two coordinates, fixed in the constructor.
 */
package com.norrinia.poppo.view;

/**
 * A child's x and y saved before a zoom, so zoomIn can move it back.
 */
class ChildPosition {

    final float x;
    final float y;

    ChildPosition(QuickReturnSectionGridView gridView, float x, float y) {
        this.x = x;
        this.y = y;
    }
}
