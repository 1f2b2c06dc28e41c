package com.norrinia.poppo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Delete confirmation. The cancel and confirm listeners work through the album fragment passed to
 * the constructor.
 */
public class PhotoTabAlbumFragment$DeleteDialogFragment extends DialogFragment {
	final PhotoTabAlbumFragment albumFragment;

	View cancelView;

	View confirmView;

	public PhotoTabAlbumFragment$DeleteDialogFragment(final PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before content is set, so it is done here, before
		// onCreateView supplies the layout.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_message, container, false);
		TextView messageTextView = (TextView) view.findViewById(R.id.message);
		messageTextView.setText(R.string.delete_photo_question);

		view.findViewById(R.id.cancel).setOnClickListener(new DeleteDialogCancelListener(this));

		view.findViewById(R.id.confirm).setOnClickListener(new DeleteConfirmClickListener(this));
		return view;
	}

}
