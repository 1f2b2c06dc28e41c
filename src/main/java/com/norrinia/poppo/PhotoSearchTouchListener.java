package com.norrinia.poppo;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PhotoSearchTouchListener implements View.OnTouchListener {

    final PhotoSearchFragment fragment;

    PhotoSearchTouchListener(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("PhotoSearchFragment", "[onTouch]");

        // A touch going down on the field leaves the result grid and reopens the
        // suggestion list.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            fragment.gridView.setVisibility(View.GONE);
            fragment.title = null;
            fragment.listView.setVisibility(View.VISIBLE);

            // A tap while the list shows finds the watcher still attached; it is taken off here
            // so it is attached only once below.
            fragment.searchEditText.removeTextChangedListener(fragment.searchTextWatcher);
            if (fragment.searchQuery != null) {
                // The query is restored before the watcher is re-added, so restoring it does not
                // trigger a search.
                fragment.searchEditText.setText(fragment.searchQuery);
            }

            if (fragment.backgroundDrawable != null) {
                fragment.searchEditText.setBackground(fragment.backgroundDrawable);
                fragment.backgroundDrawable = null;
            }
            fragment.searchEditText.addTextChangedListener(fragment.searchTextWatcher);
            fragment.searchEditText.requestFocus();

            fragment.inputMethodManager.showSoftInput(fragment.searchEditText, InputMethodManager.SHOW_IMPLICIT);

            // Returning false lets the view still handle the touch itself.
            return false;
        }
        return false;

    }

}
