/*
 * Holds the title, subtitle and thumbnail views of one text-style search result row, together with
 * the result adapter that owns it.
 */
package com.norrinia.poppo;

import android.widget.ImageView;
import android.widget.TextView;

class SearchResultTextViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView thumbnail;

    final PhotoSearchFragment.SearchResultAdapter adapter;

    SearchResultTextViewHolder(PhotoSearchFragment.SearchResultAdapter resultAdapter) {
        adapter = resultAdapter;
    }

}
