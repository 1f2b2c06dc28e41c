/*
 * Feedback screen where the user writes a suggestion and sends it by mail. onCreateView wires the
 * form and a sender popup of account names, plus listeners that reach back into its
 * package-private fields. The submit menu item runs submitFeedback, which either shows an alert
 * for an empty message or starts SendMailTask. The task sends the mail through GMail off the main
 * thread, then swaps the form for a success or failure view and clears canSubmit until
 * NewSuggestionClickListener sets it again.
 */
package com.norrinia.poppo.suggestion;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.mail.GMail;
import com.norrinia.poppo.util.SettingPreference;

import java.util.ArrayList;
import java.util.List;

public class SuggestionFragment extends Fragment {

    private static final String TAG = "SuggestionFragment";

    private Drawable backgroundDrawable;
    /**
     * Chooses between two rounded-box backgrounds for both input fields; nothing in this class
     * sets it, so roundbox_01 is applied.
     */
    private boolean useAltBackground = false;
    private TextView captionView;
    private View footerView;
    private Button submitButton;
    /**
     * Sender name used in the mail and its subject. Only a non-empty name field overwrites it, so
     * a name typed earlier stays in use if the field is later cleared.
     */
    private String senderName = "Anonymous";
    private TextView hintView;
    private int pendingCount;
    private int pendingOffset;
    private TextView titleView;
    private TextView formLabel;
    private TextView resultLabel;
    private TextView newSuggestionButton;


    /**
     * Assigned in onAttach; the cast there means the host must be a MainActivity, or attaching
     * fails with ClassCastException.
     */
    MainActivity activity;
    EditText nameInput;
    EditText messageInput;
    ListPopupWindow namePopup;

    /**
     * SendMailTask and NewSuggestionClickListener switch between the form and the two result
     * panels, showing one at a time.
     */
    View formView, failureView, successView;
    /**
     * Gate for sending. It is cleared after each completed send and set again by
     * NewSuggestionClickListener. While it is false, submitFeedback returns early and
     * onPrepareOptionsMenu hides the submit item.
     */
    boolean canSubmit = true;



    /**
     * Opens a Flurry analytics session over HTTPS with the key from SettingPreference and logs an
     * event named by TAG; onStop ends the session.
     */
    @Override
    public void onStart() {
        FlurryAgent.setUseHttps(true);
        FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);

        // how to send report for page view once only?
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(TAG);

        super.onStart();
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(getActivity());

        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are not called.
        setHasOptionsMenu(true);

        FlurryAgent.onPageView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_suggestion, container, false);

        // margin for actionBar
        ViewGroup.MarginLayoutParams newMargins = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        // Pushes the content down by the action bar height so the bar does not cover it; the
        // height is whatever the bar reports when the view is created.
        newMargins.setMargins(0, activity.getActionBar().getHeight(), 0, 0) ;
        v.setLayoutParams(new LinearLayout.LayoutParams(newMargins));


        formView = v.findViewById(R.id.form_container);
        successView = v.findViewById(R.id.success_container);
        failureView = v.findViewById(R.id.failure_container);

        nameInput = (EditText) v.findViewById(R.id.NameInput);
        messageInput = (EditText) v.findViewById(R.id.MessageInput);
        titleView = (TextView) v.findViewById(R.id.title_view);

        formLabel = (TextView) v.findViewById(R.id.form_label);

        resultLabel = (TextView) v.findViewById(R.id.result_label);
        newSuggestionButton = (TextView) v.findViewById(R.id.new_suggestion);
        newSuggestionButton.setOnClickListener(new NewSuggestionClickListener(this));


        // Popup entries are always "Anonymous" first, then the Google account name when one
        // exists; e.g. with no account the list is just "Anonymous". The same list object goes to
        // the adapter and to EmailItemClickListener, so click positions match.
        List<String> emails = new ArrayList<String>();
        emails.add("Anonymous");
        if(!getAccountEmail().isEmpty())
            emails.add(getAccountEmail());

        // Anchored under the name field and opened by DropdownTouchListener when the field's right
        // drawable is tapped.
        namePopup = new ListPopupWindow(activity);
        namePopup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, emails));
        namePopup.setAnchorView(nameInput);
        namePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.list_bg_color)));
        namePopup.setModal(true);
        namePopup.setOnItemClickListener(new EmailItemClickListener(this, emails));

        nameInput.setOnTouchListener(new DropdownTouchListener(this));
        nameInput.setBackground(activity.getResources().getDrawable(useAltBackground?R.drawable.roundbox_11:R.drawable.roundbox_01));
        messageInput.setBackground(activity.getResources().getDrawable(useAltBackground?R.drawable.roundbox_11:R.drawable.roundbox_01));

        // A newly created view starts with only the form visible.
        formView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);

        return v;
    }


    /**
     * Sends the typed message unless canSubmit is false. A message that is empty after trimming
     * opens the alert instead. A non-empty name field replaces senderName; otherwise the earlier
     * senderName is kept, so on first use the subject is "Anonymous's Suggestion !".
     */
    private void submitFeedback() {

        if( canSubmit == false )
            return;

        String subject = senderName + "'s Suggestion !";

        if (messageInput.getText().toString().trim().length() < 1) {
            showAlertDialog();
        } else {
            if (nameInput.getText().length() > 0) {
                senderName =  nameInput.getText().toString();
                subject = nameInput.getText().toString() + "'s Suggestion !";

            }
            SuggestionFragment.SendMailTask task = new SuggestionFragment.SendMailTask(this, getActivity());
            // The arguments go by position as sender, subject and body, which doInBackground reads
            // as args[0], args[1] and args[2].
            task.execute(senderName, subject, messageInput.getText().toString());
        }
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogU.d("ww", "[onCreateOptionsMenu]");

        inflater.inflate(R.menu.menu_suggestion, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LogU.d("ww", "[onPrepareOptionsMenu]");

        // Submit is visible only while the navigation drawer is closed and canSubmit holds; the
        // invalidateOptionsMenu calls in SendMailTask and NewSuggestionClickListener make this
        // check run again.
        if( !activity.mDrawerMenuOpened && canSubmit )
            menu.findItem(R.id.menu_submit).setVisible(true);
        else
            menu.findItem(R.id.menu_submit).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogU.d("ww", "[onOptionsItemSelected]");

        boolean handled = true;
        switch (item.getItemId()) {

            // Home is reported as handled with no action, so the superclass never sees it.
            case android.R.id.home:
                break;

            case R.id.menu_submit:
                submitFeedback();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Returns the name of the last "com.google" account that AccountManager lists, or an empty
     * string when there is none; e.g. with two such accounts, the second one's name is returned.
     * The mails array only supplies the loop bound.
     */
    private String getAccountEmail() {

        String retMail = "";
        Account account;
        Account[] accounts = AccountManager.get(getActivity()).getAccountsByType("com.google");
        String[] mails = new String[accounts.length];

        for (int i = 0; i < mails.length; i++) {
            account = accounts[i];
            retMail = account.name;
        }

        return retMail;
    }

    final void hideKeyboard(){
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * Shows the empty-message alert. Any fragment already tagged "dialog" is removed in the same
     * transaction, so only one alert shows. The transaction goes on the back stack so Back pops
     * it.
     */
    private void showAlertDialog() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment dialog = new SuggestionFragment.AlertDialogFragment(this);
        dialog.show(ft, "dialog");
    }

    /**
     * Alert shown for an empty suggestion. It takes its owner through a constructor, which the
     * lint suppression permits. DialogDismissListener uses that owner to move focus back to the
     * message field before dismissing.
     */
    @SuppressLint("ValidFragment")
    public static class AlertDialogFragment extends DialogFragment
    {
        final SuggestionFragment owner;
        View contentView;
        View buttonView;

        public AlertDialogFragment(SuggestionFragment owner)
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
            // A window feature must be requested before content is set, and DialogFragment sets
            // the content only after onCreateDialog returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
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

    /**
     * Adapter over a list of Strings that shows each value as a row label. It keeps the row's
     * input field hidden, with the value as its hint. Both view methods cast items to String.
     */
    public static class EmailSpinnerAdapter extends ArrayAdapter
    {

        final SuggestionFragment owner;
        private Context context;

        public EmailSpinnerAdapter(SuggestionFragment owner, Context context, int layoutResourceId, List items) {
            super(context, layoutResourceId, items);
            this.owner = owner;
            this.context = context;
        }

        /**
         * Reuses rows through the view tag: a new row is inflated and its two child views are
         * stored in an EmailViewHolder, and a recycled row gets them back from the tag. getView
         * follows the same steps for the closed spinner.
         */
        @Override
        public View getDropDownView(int position, View view, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            EmailViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_spinner_row, null);
                holder = new EmailViewHolder(this);
                holder.labelView = (TextView) view.findViewById(R.id.LabelView);
                holder.inputView = (EditText) view.findViewById(R.id.InputView);


                view.setTag(holder);
            } else {
                holder = (EmailViewHolder) view.getTag();
            }

            String value = (String) getItem(position);
            holder.labelView.setText(value);
            holder.labelView.setVisibility(View.VISIBLE);

            holder.inputView.setHint(value);
            holder.inputView.setVisibility(View.GONE);

            return view;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LogU.d("ss", "[getView] position: " + position);


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            EmailViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.layout_spinner_row, null);
                holder = new EmailViewHolder(this);
                holder.labelView = (TextView) view.findViewById(R.id.LabelView);
                holder.inputView = (EditText) view.findViewById(R.id.InputView);


                view.setTag(holder);
            } else {
                holder = (EmailViewHolder) view.getTag();
            }

            String value = (String) getItem(position);
            holder.labelView.setText(value);
            holder.labelView.setVisibility(View.VISIBLE);

            holder.inputView.setHint(value);
            holder.inputView.setVisibility(View.GONE);

            return view;
        }
    }

    /**
     * Sends one suggestion mail. onPreExecute shows a non-cancelable progress dialog on the main
     * thread, and doInBackground builds and sends the message through GMail on a worker thread.
     * onPostExecute then updates the owner's views. Any exception during the send only clears
     * success; it is neither logged nor rethrown.
     */
    public static class SendMailTask extends AsyncTask
    {
        final SuggestionFragment owner;
        private Activity activity;
        private ProgressDialog progressDialog;
        /**
         * Starts true and only doInBackground clears it; AsyncTask runs onPostExecute, where it is
         * read, after doInBackground finishes.
         */
        private boolean success = true;

        public SendMailTask(SuggestionFragment owner, Activity activity)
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

        /**
         * Shows the first published value as the progress message; doInBackground publishes no
         * progress.
         */
        @Override
        public void onProgressUpdate(Object... values) {
            progressDialog.setMessage(values[0].toString());
        }

        @Override
        public void onPostExecute(Object result) {

            // An activity destroyed during the send (the screen left, then reclaimed) took the
            // dialog and views with it, and the fragment has none left to update.
            if (owner.getActivity() == null)
                return;

            // Blocks further sends until NewSuggestionClickListener re-enables them, after a
            // failure as well as after a success.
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
            owner.newSuggestionButton.setVisibility(View.VISIBLE);

            // Re-runs onPrepareOptionsMenu, which now hides the submit item because canSubmit is
            // false.
            owner.activity.invalidateOptionsMenu();
        }
    }
}
