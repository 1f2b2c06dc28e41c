package com.norrinia.poppo.suggestion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.norrinia.poppo.LogU;
import com.norrinia.poppo.R;
import com.norrinia.poppo.mail.GMail;

/**
 * Sends the feedback mail off the UI thread behind a progress dialog that cannot be cancelled. It
 * then replaces the form with the success or failure view.
 */
public class SuggestionFragment$SendMailTask extends AsyncTask
{
    final SuggestionFragment owner;
    private Activity activity;
    private ProgressDialog progressDialog;
    private boolean success = true;

    public SuggestionFragment$SendMailTask(SuggestionFragment owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(owner.getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            GMail gMail = new GMail(args[0].toString(),args[1].toString(), args[2].toString());
            gMail.createEmailMessage();
            gMail.sendEmail();
            LogU.i("SendMailTask", "Mail Sent.");
        } catch (Exception e) {
            success = false;
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object... values) {
        progressDialog.setMessage(values[0].toString());
    }

    @Override
    public void onPostExecute(Object result) {

        // Cleared on both outcomes, so submit stays hidden until "new suggestion" is tapped.
        owner.canSubmit = false;

        progressDialog.dismiss();
        owner.hideKeyboard();

        // UI Controller
        owner.formView.setVisibility(View.GONE);

        if(success) {
            owner.successView.setVisibility(View.VISIBLE);
            owner.failureView.setVisibility(View.GONE);
        }
        else {
            owner.successView.setVisibility(View.GONE);
            owner.failureView.setVisibility(View.VISIBLE);
        }

        // Runs onPrepareOptionsMenu again so the submit item follows canSubmit.
        owner.activity.invalidateOptionsMenu();
    }
}
