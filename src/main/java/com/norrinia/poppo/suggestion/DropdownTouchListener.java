/*
 * Touch handler on the name field that opens the sender popup when a finger lifts over the field's
 * right-hand compound drawable.
 */
package com.norrinia.poppo.suggestion;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class DropdownTouchListener implements View.OnTouchListener
{
    final SuggestionFragment fragment;

    DropdownTouchListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getCompoundDrawables() orders its drawables left, top, right, bottom, so index 2 is the
        // right one.
        final int DRAWABLE_RIGHT = 2;

        boolean retVal = false;

        // Open the popup when the right-hand drawable is tapped
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // A tap counts when its x falls within the drawable's width of the field's right edge;
            // returning true then consumes the event.
            if(event.getX() >= (view.getWidth() - ((EditText) view).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                fragment.namePopup.show();

                retVal = true;
            }
        }

        return retVal;
    }
}
