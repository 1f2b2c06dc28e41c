/*
 * Copies the chosen popup entry into the fragment's name field and closes the popup.
 */
package com.norrinia.poppo.suggestion;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class EmailItemClickListener implements AdapterView.OnItemClickListener
{
    final SuggestionFragment fragment;
    private final List items;

    EmailItemClickListener(SuggestionFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items must be the same list the popup adapter shows, so that position picks the text the
        // user saw.
        String value = (String) this.items.get(position);
        fragment.nameInput.setText(value);
        fragment.namePopup.dismiss();

    }
}
