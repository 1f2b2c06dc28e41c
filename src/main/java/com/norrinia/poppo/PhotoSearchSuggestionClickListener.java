/*
 * Applies a picked suggestion. The field shows the group's name, the result grid gets the group's
 * items and replaces the suggestion list, and the keyboard is closed.
 */
package com.norrinia.poppo;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class PhotoSearchSuggestionClickListener implements AdapterView.OnItemClickListener {

    final PhotoSearchFragment fragment;

    PhotoSearchSuggestionClickListener(PhotoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Log.i("PhotoSearchFragment", "[onItemClick]");
        SearchResultGroup searchGroup = (SearchResultGroup) fragment.searchAdapter.getItem(position);

        // The field's background is saved so the touch listener can restore it when editing
        // resumes.
        fragment.backgroundDrawable = fragment.searchEditText.getBackground();
        // Detaching the watcher first keeps setText from scheduling a new suggestion search; the
        // touch listener attaches it again.
        fragment.searchEditText.removeTextChangedListener(fragment.searchTextWatcher);
        fragment.searchEditText.setText(searchGroup.name);
        fragment.title = fragment.searchEditText.getText().toString();

        fragment.searchEditText.setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha);
        fragment.searchEditText.clearFocus();

        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);

        fragment.resultAdapter.setData(searchGroup);

        fragment.gridView.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.GONE);
        // Focus moves from the edit field to the fragment's root view.
        fragment.getView().requestFocus();

    }

}
