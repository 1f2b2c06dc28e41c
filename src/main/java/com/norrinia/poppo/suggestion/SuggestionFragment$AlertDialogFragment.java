package com.norrinia.poppo.suggestion;

import android.annotation.SuppressLint;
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

import com.norrinia.poppo.R;

/**
 * Warns that the message is empty. Its button moves focus to the message field and then dismisses
 * the dialog.
 */
@SuppressLint("ValidFragment")
public class SuggestionFragment$AlertDialogFragment extends DialogFragment
{
    final SuggestionFragment owner;
    View contentView;
    View buttonView;

    public SuggestionFragment$AlertDialogFragment(SuggestionFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is set, so it is done right after the
        // dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A red window background sits behind the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.RED));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.information_alert_dialog, container, false);

        TextView message = (TextView)v.findViewById(R.id.message);
        message.setText(R.string.empty_suggestion_warnning);

        View button = v.findViewById(R.id.button);
        button.setOnClickListener(new DialogDismissListener(this));

        return v;
    }
}
