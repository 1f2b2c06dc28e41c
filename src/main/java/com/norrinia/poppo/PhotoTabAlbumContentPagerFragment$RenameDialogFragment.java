package com.norrinia.poppo;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinia.media.BucketInfo;

/**
 * Dialog that renames the album shown on the owner's current page.
 */
public class PhotoTabAlbumContentPagerFragment$RenameDialogFragment extends DialogFragment{
	
	final PhotoTabAlbumContentPagerFragment mOwner;
	BucketInfo mBucketInfo;
	EditText mNameEdit;
	TextView mErrorText, mHintText;
	View mTopView, mBottomView;
	
	public PhotoTabAlbumContentPagerFragment$RenameDialogFragment(PhotoTabAlbumContentPagerFragment owner){
		mOwner = owner;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
    	super.onCreate(savedInstanceState);
		// The bucket is fixed when the dialog is created, so later page changes do not change
		// which album is renamed.
		mBucketInfo = mOwner.mAlbumContentFragmentAdapter.getBucketInfo(mOwner.mAlbumPager.getCurrentItem());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		int width = getResources().getDimensionPixelSize(R.dimen.dialog_login_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_normal_height);
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    	View v = inflater.inflate(R.layout.dialog_generic, container, false);
		
    	((TextView) v.findViewById(R.id.title_text)).setText(R.string.album_rename_title);
    	
    	v.findViewById(R.id.secondary_button_layout).setVisibility(View.VISIBLE);
    	
    	mNameEdit = (EditText) v.findViewById(R.id.name_edit);
    	mNameEdit.setText(mBucketInfo.name);
    	mNameEdit.setOnFocusChangeListener(new RenameDialogFocusListener(this));
    	mNameEdit.requestFocus();
    	
    	mErrorText = (TextView) v.findViewById(R.id.error_text);
    	// The dialog opens with the error hidden and the hint shown. The listeners can switch
    	// these later.
    	mErrorText.setVisibility(View.GONE);
    	
    	mHintText = (TextView) v.findViewById(R.id.hint_text);
    	mHintText.setVisibility(View.VISIBLE);
    	
    	v.findViewById(R.id.secondary_button).setOnClickListener(new RenameDialogCancelListener(this));
    	
    	v.findViewById(R.id.confirm_button).setOnClickListener(new RenameDialogConfirmListener(this));
    	
		return v;
	}
	
}
