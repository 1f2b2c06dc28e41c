/*
 * Caches the label and input views of one spinner row so EmailSpinnerAdapter can skip repeated
 * findViewById calls.
 */
package com.norrinia.poppo.suggestion;

import android.widget.EditText;
import android.widget.TextView;

class EmailViewHolder {

    final SuggestionFragment.EmailSpinnerAdapter adapter;

    EmailViewHolder(SuggestionFragment.EmailSpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    TextView labelView;
    EditText inputView;
}
