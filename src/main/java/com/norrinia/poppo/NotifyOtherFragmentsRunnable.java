/*
 * Pushes the shared media list to every pager fragment except the one given at construction,
 * skipping null slots. Each fragment that receives the list must implement ViewPagerChildDelegate,
 * or the cast throws.
 */
package com.norrinia.poppo;

import android.support.v4.app.Fragment;

class NotifyOtherFragmentsRunnable implements Runnable {
	final PhotoTabFragment.MyPagerAdapter adapter;
	private final Fragment fragment;

	NotifyOtherFragmentsRunnable(PhotoTabFragment.MyPagerAdapter adapter, Fragment fragment) {
		this.adapter = adapter;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		for (int i = 0; i < adapter.getFragments().size(); i++) {
			Fragment f = adapter.getFragments().get(i);
			if (f != null && f != fragment) {
				((PhotoTabFragment.ViewPagerChildDelegate) f).onDataSetChanged(
						MediaData.getMediaInfoList());
				LogU.d("PhotoTabFragment", "i: " + i);
			}
		}
	}
}
