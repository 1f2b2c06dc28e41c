/*
 * Cancel handler for ConfirmDialogFragment. It calls the delegate's onCancel when a delegate is
 * set, then dismisses the dialog either way.
 */
package com.norrinia.poppo;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
	final ConfirmDialogFragment dialogFragment;

	ConfirmDialogClickListener(ConfirmDialogFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public void onClick(View v) {
		if (dialogFragment.delegate != null) {
			dialogFragment.delegate.onCancel();
		}
		dialogFragment.dismiss();
	}
}
