/*
 * Base for photo tab pages: it holds the quick-return footer views, their scroll listener, the
 * host MainActivity and the tab delegate. onAttach casts the host to MainActivity. If
 * setPhotoTabFragmentDelegate has not run by onActivityCreated, the delegate is taken from the
 * activity's photo tab fragment.
 */
package com.norrinia.poppo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norrinia.poppo.fragment.BlurBaseFragment;
import com.norrinia.poppo.view.QuickReturnAbsListViewAlphaOnScrollListener;

public abstract class PhotoTabBaseFragment extends BlurBaseFragment {
	private static final String TAG = "PhotoTabBaseFragment";

	/**
	 * Subclasses assign these in their own view setup.
	 */
	protected View mQuickReturnFooter;
	protected ImageView mQuickReturnFooterBg;

	QuickReturnAbsListViewAlphaOnScrollListener quickReturnScrollListener;

	protected MainActivity mActivity;

	protected PhotoTabFragmentDelegate mPhotoTabFragmentDelegate;
	
	public void setPhotoTabFragmentDelegate(PhotoTabFragmentDelegate delegate) {
		mPhotoTabFragmentDelegate = delegate;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a MainActivity.
		mActivity = (MainActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		LogU.e(TAG, "mPhotoTabFragmentDelegate: " + mPhotoTabFragmentDelegate);
		// A delegate set before this point is kept, and the activity lookup is used only as a
		// fallback.
		if (mPhotoTabFragmentDelegate == null) {
			mPhotoTabFragmentDelegate = mActivity.getPhotoTabFragment();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
