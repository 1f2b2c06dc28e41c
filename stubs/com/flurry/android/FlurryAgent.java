package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics agent (stubs/): the served com.flurry.android:analytics lacks
 * the calls this app makes. It keeps only those five calls and writes sessions and events to the
 * log; nothing is sent and nothing reaches a network.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setUseHttps(boolean useHttps) {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "session start: " + context.getClass().getSimpleName());
    }

    /**
     * Records nothing here, while the real agent counts a page view for the session.
     */
    public static void onPageView() {
    }

    public static void logEvent(String eventId) {
        Log.d(TAG, "event: " + eventId);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getSimpleName());
    }
}
