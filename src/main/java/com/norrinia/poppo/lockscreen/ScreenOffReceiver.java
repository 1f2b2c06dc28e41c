/*
 * Starts LockScreenActivity each time a broadcast arrives.
 */
package com.norrinia.poppo.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_SCREEN_OFF only, so every broadcast it gets opens the lock screen.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent lockIntent = new Intent(context, LockScreenActivity.class);
		// NEW_TASK is needed because the context a receiver gets is not an activity.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(lockIntent);
	}
}
