/*
 * Holds the square image view of one search result cell, together with the result adapter it
 * belongs to.
 */
package com.norrinia.poppo;

import com.norrinia.poppo.lib.view.foreground.RecyclingSquareFImageView;

class SearchResultImageViewHolder {
    RecyclingSquareFImageView image;

    final PhotoSearchFragment.SearchResultAdapter adapter;

    SearchResultImageViewHolder(PhotoSearchFragment.SearchResultAdapter resultAdapter) {
        adapter = resultAdapter;
    }
}
