/*
 * Each test starts from the host and moves the remind time back with waitPassed whenever the wait
 * should be over. start launches past the intro and returns the rate dialog only if one is
 * showing. click presses a button and idles the looper, so the click's work runs before the next
 * launch.
 */
package com.norrinia.poppo.apprate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norrinia.poppo.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rate dialog MainActivity shows at start once the remind wait has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRateTest {

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        Start.host(null, null);
    }

    private void waitPassed() {
        // Setting remind_time to now minus REMIND_WAIT makes the wait count as just over; commit
        // writes synchronously, so the next launch reads the new value.
        context.getSharedPreferences("apprate", Context.MODE_PRIVATE).edit()
                .putLong("remind_time", System.currentTimeMillis() - AppRate.REMIND_WAIT).commit();
    }

    /**
     * Starts the app; the rate dialog it shows, else null.
     */
    private AlertDialog start() {
        // Earlier dialogs are cleared, so one left from a previous launch is not taken for this
        // one's.
        ShadowAlertDialog.reset();
        Start.launchAfterIntro();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog with the rate title counts; any other alert gives null.
        return dialog != null && dialog.isShowing()
                && "Rate this app".equals(shadowOf(dialog).getTitle().toString()) ? dialog : null;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirstStartOnlyStartsTheWait() {
        // The first start stores a remind time and shows nothing, and a start straight after it is
        // still inside the wait.
        assertNull(start());
        assertTrue(RatePreferences.getRemindTime(context) > 0);
        assertNull(start());
    }

    @Test
    public void laterWaitsAgain() {
        waitPassed();
        // Neutral restarts the wait instead of turning the dialog off.
        click(start(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(start());

        waitPassed();
        assertTrue(start().isShowing());
    }

    @Test
    public void rateOpensTheStorePageAndTheThirdRateStopsIt() {
        // Each of three rate clicks opens the store page and starts a new wait; after the third, a
        // passed wait no longer brings the dialog back.
        for (int i = 0; i < 3; i++) {
            waitPassed();
            AlertDialog dialog = start();
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.norrinia.poppo", intent.getDataString());
            assertNull(start());
        }
        waitPassed();
        assertNull(start());
    }

    @Test
    public void neverStopsItForGood() {
        waitPassed();
        // Negative turns the dialog off, even once the wait has passed.
        click(start(), DialogInterface.BUTTON_NEGATIVE);
        waitPassed();
        assertNull(start());
        assertFalse(RatePreferences.isShowDialog(context));
    }
}
