package com.norrinia.poppo.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks for the move target. A positive mode shows one title. Any other mode shows the hint and
 * focuses the title field. Like the outer fragment, its constructor arguments are lost if the
 * system recreates it.
 */
public class BottomAlbumFragment$MoveDialogFragment extends DialogFragment {

	View rootView;
	View hintView;
	EditText titleEdit;
	int mode;
	final BottomAlbumFragment albumFragment;

	BottomAlbumFragment$MoveDialogFragment(BottomAlbumFragment fragment, int moveMode) {
		albumFragment = fragment;
		mode = moveMode;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * requestFeature must be called before the dialog's content is set, so the title bar has to be
	 * removed here rather than in onCreateView.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(1);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffff0000));
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(2130903113, container, false);
		TextView title = (TextView) rootView.findViewById(2131492930);
		final View hintView = rootView.findViewById(2131493019);
		titleEdit = (EditText) rootView.findViewById(2131492974);
		// dialogDelegate must have been set through setDelegate before this dialog is shown.
		titleEdit.setText(albumFragment.dialogDelegate.getRecommendedAlbumTitle());
		titleEdit.setOnFocusChangeListener(new MoveDialogFocusListener(this));

		if (mode > 0) {
			title.setText(2131230806);
		} else {
			title.setText(2131230807);
			hintView.setVisibility(View.VISIBLE);
			titleEdit.requestFocus();
		}

		rootView.findViewById(2131492989).setOnClickListener(new MoveDialogDismissListener(this));
		rootView.findViewById(2131492988).setOnClickListener(new MoveDialogConfirmListener(this));

		return rootView;
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
