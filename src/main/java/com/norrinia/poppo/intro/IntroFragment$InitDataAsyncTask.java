package com.norrinia.poppo.intro;

import android.os.AsyncTask;
import android.view.View;

import com.norrinia.poppo.MediaData;

/**
 * Builds the media DB off the main thread, then marks the data ready and hides the loading view.
 */
public class IntroFragment$InitDataAsyncTask extends AsyncTask<Void, Void, Void> {
	final IntroFragment fragment;

	public IntroFragment$InitDataAsyncTask(IntroFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Set on the main thread, so later selections of page 3 stop showing the loading view.
		fragment.dataReady = true;
	    fragment.loadingView.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	
    @Override
	protected Void doInBackground(Void... params) {
    	MediaData.initMediaDB(fragment.getActivity());
		return null;
	}
}
