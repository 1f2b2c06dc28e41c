/*
 * onCreateView loads the bucket list once and builds the row names in the same order, so a row
 * position indexes mBuckets directly. selectAlbum stores that bucket's folder path as the
 * lock-screen album and sends the host back to settings.
 */
package com.norrinia.poppo.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrinia.media.BucketInfo;
import com.norrinia.media.MediaHelper;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.R;
import com.norrinia.poppo.fragment.AbsFragment;
import com.norrinia.poppo.util.SettingPreference;

import java.util.ArrayList;

/**
 * Lists the albums by name; tapping one makes its folder the lock-screen album and returns to
 * settings.
 */
public class LockScreenAlbumListFragment extends AbsFragment {
	MainActivity mActivity;
	private ArrayList mBuckets;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a MainActivity.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.lock_screen_album_list, container, false);

		// Kept, so that selectAlbum reads the same list the rows were made from.
		mBuckets = MediaHelper.getBucketList(mActivity);
		ArrayList names = new ArrayList();
		for (int i = 0; i < mBuckets.size(); i++) {
			names.add(((BucketInfo) mBuckets.get(i)).name);
		}
		listView.setAdapter(new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new LockScreenAlbumItemClickListener(this));
		return listView;
	}

	void selectAlbum(int position) {
		// Stores the path, not the name; LockScreenActivity matches buckets on this path.
		SettingPreference.setLockScreenAlbum(mActivity, ((BucketInfo) mBuckets.get(position)).path);
		mActivity.goSettings();
	}
}
