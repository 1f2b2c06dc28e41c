/*
 * Abstract base Activity whose subclasses must supply showMoveDialog for an item index.
 */
package com.norrinia.poppo;

import android.app.Activity;

public abstract class AbsActivity extends Activity {
	public abstract void showMoveDialog(int index);
    private static String className = AbsActivity.class.getSimpleName();

}
