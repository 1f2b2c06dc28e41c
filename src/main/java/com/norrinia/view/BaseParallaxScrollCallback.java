/*
 * Over-scroll callback with the parameter list of View.overScrollBy; an implementer returns true
 * when it handled the delta.
 */
package com.norrinia.view;

interface BaseParallaxScrollCallback {

    boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

}
