/*
 * Click listener that dismisses the information dialog fragment it was built with, whichever view
 * is clicked.
 */
package com.norrinia.poppo.fragment;

import android.view.View;

class InformationDialogDismissListener implements View.OnClickListener {
	final InformationDialogFragment informationDialogFragment;
	InformationDialogDismissListener(InformationDialogFragment fragment) {
		this.informationDialogFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		informationDialogFragment.dismiss();
	}
}
