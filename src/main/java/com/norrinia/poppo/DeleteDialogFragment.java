/*
 * Dialog fragment that asks before deleting media. It builds a title-less, red-backed dialog,
 * inflates the delete layout, and wires its cancel and confirm buttons to listeners. Those
 * listeners read this fragment's delegate and activity reference: the delegate supplies the
 * checked items and receives the follow-up callbacks. On destroy the fragment calls the activity's
 * setSystemUIShow with false.
 */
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

import java.lang.ref.WeakReference;

class DeleteDialogFragment extends DialogFragment {
    View headerView, footerView;

    MainActivity.DialogDelegate delegate;

    /**
     * Held weakly so the dialog does not keep the activity alive; listeners cast get() back to
     * MainActivity.
     */
    WeakReference activityRef;

    public DeleteDialogFragment(MainActivity activity, MainActivity.DialogDelegate delegate) {
        this.activityRef = new WeakReference(activity);
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // A window feature can only be requested before content is added; DialogFragment adds the
        // inflated view after this method returns, so the request is in time.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.RED));


        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogU.d("MainActivity", "[DeleteDialogFragment/onCreateView]");

        View rootView = inflater.inflate(R.layout.dialog_delete, container, false);

        TextView message = (TextView) rootView.findViewById(R.id.dialog_message);
        message.setText(R.string.about_dialog_message);

        View btn = rootView.findViewById(R.id.button_cancel);
        btn.setOnClickListener(new DeleteDialogCancelListener(this));
        btn = rootView.findViewById(R.id.button_confirm);
        btn.setOnClickListener(new DeleteDialogConfirmListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        ((MainActivity) activityRef.get()).setSystemUIShow(false);

        super.onDestroy();
    }
}
