/*
 * Resets the suggestion screen for another message. It re-enables submission, hides both result
 * views and this button, and shows the form again. It then rebuilds the options menu so the submit
 * item reappears.
 */
package com.norrinia.poppo.suggestion;

import android.view.View;

class NewSuggestionClickListener implements View.OnClickListener
{
    final SuggestionFragment fragment;

    NewSuggestionClickListener(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.canSubmit = true;
        this.fragment.successView.setVisibility(View.GONE);
        this.fragment.failureView.setVisibility(View.GONE);
        v.setVisibility(View.GONE);
        this.fragment.formView.setVisibility(View.VISIBLE);
        this.fragment.activity.invalidateOptionsMenu();
    }
}
