/*
 * Dialog fragment showing a title from a delegate, with cancel and confirm buttons. Callers build
 * it with a ConfirmDialogDelegate and open it through show(FragmentManager), which replaces any
 * dialog already shown under the same tag. onCreateDialog strips the title bar and sets the window
 * background, and onCreateView builds the content from layout_move_dialog.
 */
package com.norrinia.poppo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class ConfirmDialogFragment extends DialogFragment {
    ConfirmDialogFragment.ConfirmDialogDelegate delegate;
	private static final String logTag = ConfirmDialogFragment.class.getSimpleName();
    View contentView;
    View buttonBarView;
	
	public ConfirmDialogFragment(ConfirmDialogFragment.ConfirmDialogDelegate delegate) {
		super();
		this.delegate = delegate;
	}	
	public void show(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		// Removing any dialog already under the tag in the same transaction keeps only one of them
		// on screen.
		Fragment prev = fm.findFragmentByTag("confirm-dialog");
		if (prev != null)
			ft.remove(prev);
		ft.addToBackStack(null);
		show(ft, "confirm-dialog");
	}	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    // requestFeature must run before the window gets any content, so it is done here and not
	    // in onCreateView.
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
	    return dialog;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// LogU.d writes only when BuildConfig.DEBUG is true.
		LogU.d(logTag, "[onCreateView]");
        View view = inflater.inflate(R.layout.layout_move_dialog, container, false);
        TextView textView = (TextView)view.findViewById(R.id.textView_title);
        // Without a delegate the title keeps the layout's own text.
        if (delegate != null) 
        	textView.setText(delegate.getTitle());
        
        view.findViewById(R.id.button_cancel).setOnClickListener(
        	new ConfirmDialogClickListener(this));

        view.findViewById(R.id.button_confirm).setOnClickListener(
        		new ConfirmClickListener(this));
		return view;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

    /**
     * Callbacks the host supplies; getTitle provides the text placed in the dialog's title view.
     */
    public interface ConfirmDialogDelegate {
        void onCancel();
        void onConfirm();
        String getTitle();
    }
}
