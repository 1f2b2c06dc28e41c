/*
 * Robolectric tests of the feedback screen send real SMTP mail to an in-process GreenMail server.
 * openFeedback starts the server on a free port and publishes that port as the mail.smtp.port
 * system property; only then does it launch the app and open drawer item 3. stopServer undoes both
 * steps, so no port carries into later tests. submit fills the fragment's two inputs and presses
 * the submit menu item. Because the mail goes out off the main thread, tests wait on GreenMail for
 * the message and then settle the looper before checking which of the form, success and failure
 * views is shown.
 */
package com.norrinia.poppo.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.Start;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

/**
 * The drawer's feedback screen sending to a GreenMail SMTP server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFragmentTest {

    GreenMail greenMail;
    MainActivity activity;
    SuggestionFragment fragment;

    @Before
    public void openFeedback() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getSmtp().getPort().
        greenMail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));

        Start.host(null, null);
        activity = Start.launchAfterIntro();
        Start.chooseDrawerItem(activity, 3);
        fragment = (SuggestionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @After
    public void stopServer() {
        greenMail.stop();
        // Clearing the property after each test keeps one test's port from reaching the next.
        System.clearProperty("mail.smtp.port");
    }

    private void submit(String name, String message) {
        fragment.nameInput.setText(name);
        fragment.messageInput.setText(message);
        // Settling after the click runs the main-looper work that the submit posts.
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        Start.settle();
    }

    @Test
    public void aTypedSuggestionArrivesAsOneMailAndTheSuccessViewShows() throws Exception {
        assertEquals("Feedback", activity.getActionBar().getTitle());
        // The name field's popup offers exactly one entry.
        fragment.namePopup.show();
        assertEquals(1, fragment.namePopup.getListView().getCount());
        fragment.namePopup.dismiss();
        submit("Alice", "More albums, please.");
        // This waits up to 5000 ms for one message; the settle after it lets the result reach the
        // views.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        Start.settle();

        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        System.out.println("suggestion: GreenMail got from " + mails[0].getFrom()[0] + " to " + mails[0].getAllRecipients()[0]
                + " \"" + mails[0].getSubject() + "\": " + GreenMailUtil.getBody(mails[0]));
        // The subject is built from the typed name, and the body is the typed message unchanged.
        assertEquals("Alice's Suggestion !", mails[0].getSubject());
        assertEquals("More albums, please.", GreenMailUtil.getBody(mails[0]));
        assertTrue(fragment.successView.isShown());
        assertFalse(fragment.formView.isShown());
    }

    @Test
    public void anEmptyMessageWarnsAndSendsNothing() {
        // A message of only spaces counts as empty: a dialog tagged "dialog" warns, and no mail is
        // sent.
        submit("Alice", "  ");

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Please write a message first.",
                ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
        assertEquals(0, greenMail.getReceivedMessages().length);
        assertTrue(fragment.formView.isShown());
    }

    @Test
    public void withNoServerTheFailureViewShowsAndNewSuggestionReopensTheForm() {
        // Stopping the server before submitting makes the send fail, which must show the failure
        // view instead of the success view.
        greenMail.stop();
        submit("Alice", "More albums, please.");
        assertTrue(fragment.failureView.isShown());
        assertFalse(fragment.successView.isShown());

        // The new_suggestion button brings back the form and sets the failure view to GONE.
        fragment.getView().findViewById(R.id.new_suggestion).performClick();
        assertTrue(fragment.formView.isShown());
        assertEquals(View.GONE, fragment.failureView.getVisibility());
    }

    @Test
    public void afterASentSuggestionNewSuggestionReopensTheForm() throws Exception {
        submit("Alice", "More albums, please.");
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        Start.settle();

        // After a success, the same new_suggestion id is found and visible in the success view.
        View again = fragment.getView().findViewById(R.id.new_suggestion);
        assertTrue(again.isShown());
        again.performClick();
        assertTrue(fragment.formView.isShown());
        assertFalse(fragment.successView.isShown());
    }

    @Test
    public void theActivityDestroyedWhileAMailIsSentLeavesNoCrash() throws Exception {
        // the send waits behind this on AsyncTask's serial executor until the activity is gone
        CountDownLatch destroyed = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                destroyed.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executor thread still sees it.
                Thread.currentThread().interrupt();
            }
        });
        // Only the message is set here, which is enough for the send to go ahead.
        fragment.messageInput.setText("More albums, please.");
        shadowOf(activity).clickMenuItem(R.id.menu_submit);
        // the user leaves with Home and the system destroys the activity
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
        // Releasing the latch only after destroy lets the queued send run against a destroyed
        // activity; the test passes if nothing throws and the mail still arrives.
        destroyed.countDown();
        Start.settle();

        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
    }
}
