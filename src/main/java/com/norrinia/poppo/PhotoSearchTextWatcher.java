/*
 * Schedules the suggestion search after edits to the search field; only afterTextChanged acts.
 */
package com.norrinia.poppo;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class PhotoSearchTextWatcher implements TextWatcher {

    final PhotoSearchFragment fragment;

    PhotoSearchTextWatcher(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The logged query is the fragment's stored value, which this method does not update.
        Log.i("afterTextChanged", "keyword: " + fragment.searchQuery);

        // debounce the search while typing
        fragment.listView.removeCallbacks(fragment.updateRunnable);
        // Three keystrokes 100 ms apart therefore run one search, 200 ms after the last keystroke.
        fragment.listView.postDelayed(fragment.updateRunnable, 200);
    }

}
