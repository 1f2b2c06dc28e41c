/*
 * Pairs an arbitrary value with an int position.
 */
package com.norrinia.poppo;

class PositionHolder {
    int position;
    Object value;

    public PositionHolder(Object value, int position) {
        this.position = position;
        this.value = value;
    }
}
