/*
 * Resolves fixed resource numbers through the application's Resources and compares each entry
 * name, so an added or reordered resource that moves one of these numbers fails here rather than
 * in the code that uses the number.
 */
package com.norrinia.poppo;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdTest {

	/** Code inflates some layouts and finds some views by number: the numbers keep naming their resources. */
	@Test
	public void pinnedNumbersNameTheirResources() {
		// getResourceEntryName throws for a number no resource has, so a vanished entry also fails
		// the test.
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("album_hlv_item", res.getResourceEntryName(2130903070));
		assertEquals("fragment_bottom_album_list", res.getResourceEntryName(2130903119));
		assertEquals("action_delete", res.getResourceEntryName(2131493130));
		assertEquals("context_menu", res.getResourceEntryName(2131623939));
	}
}
