/*
 * Holds the icon and label views of one suggestion row, along with the suggestion adapter that
 * made it.
 */
package com.norrinia.poppo;

import android.widget.ImageView;
import android.widget.TextView;

class SearchAdapterViewHolder {
    ImageView icon;
    TextView label;

    final PhotoSearchFragment.SearchAdapter adapter;

    SearchAdapterViewHolder(PhotoSearchFragment.SearchAdapter searchAdapter) {
        adapter = searchAdapter;
    }
}
