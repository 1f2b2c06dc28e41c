/*
 * Registers a ScreenOffReceiver in onCreate and unregisters it in onDestroy, so the receiver lives
 * exactly as long as the service. onBind returns null, so the service can only be started, not
 * bound.
 */
package com.norrinia.poppo.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norrinia.poppo.LogU;

/**
 * Runs while the lock-screen setting is on: each time the screen turns off it opens the
 * lock-screen slideshow.
 */
public class LockScreenService extends Service {
	private static final String TAG = "LockScreenService";

	private ScreenOffReceiver mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogU.d(TAG, "[onCreate]");
		mReceiver = new ScreenOffReceiver();
		// Screen-off broadcasts reach only receivers registered in code, not ones declared in the
		// manifest.
		registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		LogU.d(TAG, "[onDestroy]");
		// Pairs with the register call in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
