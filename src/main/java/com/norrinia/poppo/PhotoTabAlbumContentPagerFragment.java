/*
 * Shows albums as a horizontal pager, with one child page for each BucketInfo in the list given at
 * construction, opening at the given position. AlbumContentPagerAdapter builds a
 * PhotoTabAlbumContentFragment for each bucket on demand, and the pages call back through the
 * DataSetHandler methods to find the pager and check whether they are current. Reload requests go
 * up to the parent handler, and new lists come back through setData, which swaps the adapter's
 * list and can reselect a page by album name. The constructor's list must be set before onCreate
 * builds the adapter, and onAttach must store mActivity before any action bar method runs.
 * RenameDialogFragment and the options menu both act on the album under the pager's current item.
 */
package com.norrinia.poppo;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.norrinia.media.BucketInfo;
import com.norrinia.poppo.fragment.AbsFragment;
import com.norrinia.poppo.util.SettingPreference;
import com.norrinia.poppo.view.CustomViewPager;
import com.norrinia.util.SysUtil;
import com.norrinia.view.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PhotoTabAlbumContentPagerFragment extends AbsFragment implements DataSetHandler {
	
	private static final String TAG = "PhotoTabAlbumContentPagerFragment";
	
	/**
	 * Index of the first page shown; onCreateView applies it once the adapter is attached.
	 */
	private int mInitialPosition;
	
	MainActivity mActivity;
	
	public CustomViewPager mAlbumPager;
    public PhotoTabAlbumContentPagerFragment.AlbumContentPagerAdapter mAlbumContentFragmentAdapter;
    public TextView mActionBarTitle;
    
    /**
     * Album name that setData searches for when mSelectByName is set; equals is called on it, so
     * it must be non-null then.
     */
    String bucketName = null;
    
    /**
     * Handed to the adapter in onCreate; after the no-argument constructor it stays null.
     */
    protected ArrayList _bucketInfoList;
    
    DataSetHandler mParentHandler;
    
    boolean mLoading = false;
    
    /**
     * One-shot flag: setData clears it before reselecting a page by name.
     */
    boolean mSelectByName = false;
    
	public PhotoTabAlbumContentPagerFragment() {
	}
	
	/**
	 * Only stores the arguments; the adapter and views are built later, in onCreate and
	 * onCreateView.
	 */
	public PhotoTabAlbumContentPagerFragment(ArrayList bucketInfoList, int position, DataSetHandler handler) {
		mParentHandler = handler;
		_bucketInfoList = bucketInfoList;
		mInitialPosition = position;
	}
	
	@Override
	public void onStart() {
		// Each start opens an analytics session and logs a page view under TAG; onStop closes the
		// session.
		super.onStart();
		
		//Flurry
		FlurryAgent.setUseHttps(true);
		// replace with a valid Flurry API Key
        FlurryAgent.onStartSession(getActivity(), SettingPreference.PREF_FLURRY_PRIVATE_KEY);
        // instrument a pageview so this gets reported to the Dashboard
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(TAG);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(getActivity());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Using the child fragment manager nests the pages inside this fragment, so they go away
		// with it; building the adapter here means it exists before onCreateView attaches it.
		mAlbumContentFragmentAdapter = new PhotoTabAlbumContentPagerFragment.AlbumContentPagerAdapter(this, getChildFragmentManager(), _bucketInfoList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogU.d(TAG, "onCreateView");
		
		View rootView = inflater.inflate(R.layout.fragment_photo_tab_album_content_pager, container, false);
		
		mAlbumPager = (CustomViewPager) rootView.findViewById(R.id.pager);
		
		mAlbumPager.setPageMargin(0);
		// Keeps two pages on each side alive, so up to five page fragments exist at a time.
		mAlbumPager.setOffscreenPageLimit(2);
		mAlbumPager.setAdapter(mAlbumContentFragmentAdapter);
    	mAlbumPager.setOnPageChangeListener(new AlbumPagerPageListener(this));
    	// Runs after setAdapter, because the position indexes into the adapter's list.
    	mAlbumPager.setCurrentItem(mInitialPosition);
    	
    	//focus
    	rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new AlbumPagerKeyListener(this));
        rootView.requestFocus();
		
		setHasOptionsMenu(true);
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		LogU.e(TAG, "onResume()");
	    super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		LogU.e(TAG, "onDestroy()");
		super.onDestroy();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity)activity;
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		LogU.d(TAG, "[onCreateOptionsMenu]");
		LogU.d(TAG, "mAlbumFragmentAdapter.getCurrentPrimaryItem(): " + mAlbumContentFragmentAdapter.getCurrentPrimaryItem());
		// When the current page has entries on its own child back stack, the album menu is
		// skipped. For example, a count of 1 returns before inflating, and a count of 0 inflates
		// action_album_content.
		if(mAlbumContentFragmentAdapter.getCurrentPrimaryItem() != null) {
			LogU.d(TAG, "getChildFragmentManager().getBackStackEntryCount(): " + mAlbumContentFragmentAdapter.getCurrentPrimaryItem().getChildFragmentManager().getBackStackEntryCount());
			if(mAlbumContentFragmentAdapter.getCurrentPrimaryItem().getChildFragmentManager().getBackStackEntryCount() > 0) {
				// Don't inflate the album menu
				super.onCreateOptionsMenu(menu, inflater);
				return;
			}
		}
		
		inflater.inflate(R.menu.action_album_content, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
		
	}
	
	@Override
    public void onPrepareOptionsMenu(Menu menu) {
		LogU.d(TAG, "[onPrepareOptionsMenu]");
		
		LogU.d(TAG, "menu.findItem(R.id.action_rename): " + menu.findItem(R.id.action_rename));
		
		// The rename item exists only when the album menu was inflated in onCreateOptionsMenu.
		if(menu.findItem(R.id.action_rename) != null) {
			
			LogU.d(TAG, "mAlbumFragmentAdapter: " + mAlbumContentFragmentAdapter);
			LogU.d(TAG, "mAlbumPager: " + mAlbumPager);
			// Rename is hidden when SysUtil.isSystemFolder accepts the current bucket's path, and
			// shown otherwise or when there is no bucket.
			if(mAlbumContentFragmentAdapter.getBucketInfo(mAlbumPager.getCurrentItem()) != null) {
				if(SysUtil.isSystemFolder(mAlbumContentFragmentAdapter.getBucketInfo(mAlbumPager.getCurrentItem()).path))
					menu.findItem(R.id.action_rename).setVisible(false);
				else
					menu.findItem(R.id.action_rename).setVisible(true);
			}else{
				menu.findItem(R.id.action_rename).setVisible(true);
			}
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogU.d(TAG, "[onOptionsItemSelected] item: " + item.getItemId());
		switch (item.getItemId()) {
            
            case R.id.action_select:{
            	
            	// Acts only while the pager is visible, on the grid of the page under the current
            	// item.
            	if(mAlbumPager.getVisibility() == View.VISIBLE){
            		((PhotoTabAlbumContentFragment)mAlbumContentFragmentAdapter.getFragment(mAlbumPager.getCurrentItem())).getGridView().setItemChecked(AdapterView.INVALID_POSITION, true);
            	}
            	return true;
            }
            case R.id.action_rename:{
            	showRenameDialog();
            	return true;
            }
        	
            case android.R.id.home:
                
            	// Leaves this pager only when the current page has nothing on its own back stack;
            	// otherwise it falls through to return false, so another handler can take the
            	// event.
            	if(mAlbumContentFragmentAdapter.getCurrentPrimaryItem().getChildFragmentManager().getBackStackEntryCount() == 0){
	            	goBackAlbumList();
	            	return true;
            	}

            	break;
        }
		
		return false;
	}
	
	private void showRenameDialog() {

	    // DialogFragment.show() will take care of adding the fragment
	    // in a transaction.  We also want to remove any currently showing
	    // dialog, so make our own transaction and take care of that here.
	    FragmentTransaction ft = getFragmentManager().beginTransaction();
	    // Any dialog already tagged "dialog" is removed in the same transaction, so at most one is
	    // shown. The back stack entry lets Back dismiss the new one.
	    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	
	    // Create and show the dialog.
	    PhotoTabAlbumContentPagerFragment.RenameDialogFragment newFragment = new PhotoTabAlbumContentPagerFragment.RenameDialogFragment(this);
	    newFragment.show(ft, "dialog");
	}
	
	/**
	 * Pops the parent fragment manager's back stack to return to the album list.
	 */
	final void goBackAlbumList(){
		LogU.d(TAG, "[goBackAlbumList]");
    	getFragmentManager().popBackStack();
	}
	
	public void resetActionBar(int alpha){
		LogU.d(TAG, "[resetActionBar] alpha: " + alpha);
		
		// Order matters: the style step creates mActionBarTitle, the title step fills it, and the
		// alpha step then fades it. With -1 the title keeps alpha 1.
		setDefaultActionBarStyle();
        updateActionBarTitle();
        refreshActionBarAlpha(alpha);
        
	}
	
	/**
	 * The background is set twice; the contrast-colored drawable at alpha 0 is what remains, along
	 * with a title at alpha 0. The drawer indicator and slide menu are turned off while this pager
	 * is shown.
	 */
	private void setDefaultActionBarStyle() {
		LogU.d(TAG, "[defaultActionBarStyle]");
		
		mActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
		mActivity.getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_CUSTOM);
		mActivity.getFadingActionBarHelper().setActionBarAlpha(255);
		mActivity.getFadingActionBarHelper().setActionBarBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.action_bar_alpha_white)));
		
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT, 
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
        View customNav = LayoutInflater.from(mActivity).inflate(R.layout.actionbar_title, null);
        mActionBarTitle = (TextView) customNav.findViewById(R.id.title_text);
        mActivity.getActionBar().setCustomView(customNav, lp);
        
        mActivity.getActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.transparent)));
		mActivity.getFadingActionBarHelper().setActionBarBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.action_bar_contrast)));
		mActivity.getFadingActionBarHelper().setActionBarAlpha(0);
		mActionBarTitle.setAlpha(0);
        mActivity.getActionBar().show();
        mActivity.setSlideMenuEnabled(false);
        
	}
    
    final void updateActionBarTitle(){
		
		// The current item must map to a bucket, because info.name is read before any check.
		BucketInfo info = mAlbumContentFragmentAdapter.getBucketInfo(mAlbumPager.getCurrentItem());
		
		LogU.d(TAG, "info.name: " + info.name + " / info.id: " + info.getId());
		if(mActionBarTitle != null){
			mActionBarTitle.setText(info.name);
			mActionBarTitle.setAlpha(1f);
		}
	}
    
    /**
     * Title alpha is (alpha - 100) / 255, so the title appears only after the bar passes 100. For
     * example, 100 gives 0, 177 gives about 0.30, 254 gives about 0.60, and 255 jumps to 1.
     */
    public void refreshActionBarAlpha(int alpha){
		LogU.d(TAG, "[refreshActionBarAlpha] alpha: " + alpha);
		// -1 leaves the current alpha unchanged
		if(alpha != -1){
			mActivity.getFadingActionBarHelper().setActionBarAlpha(alpha);
			if(alpha < 255){
				mActionBarTitle.setAlpha((float)(alpha - 100) / 255);
			}
			else{
				mActionBarTitle.setAlpha(1f);
			}
		}
	}
    
	/**
	 * Without mSelectByName the list is just swapped. With it, the pager moves to the first bucket
	 * whose name equals bucketName. For example, names [A, B, C] with "C" give item 2, and no
	 * match leaves the current item.
	 */
	public void setData(ArrayList bucketInfoList){
		LogU.d(TAG, "[setData]");
		
		if(mSelectByName){
			mSelectByName = false;
			// Read before the swap, so it refers to the album shown under the old list.
			final String albumId = mAlbumContentFragmentAdapter.getBucketInfo(mAlbumPager.getCurrentItem()).getId();
			mAlbumContentFragmentAdapter.setData(bucketInfoList);
			
			LogU.d(TAG, "ibucketId: " + albumId);
			for(int i = 0 ; i < bucketInfoList.size() ; i ++){
				if(bucketName.equals(((BucketInfo) bucketInfoList.get(i)).name)){
					LogU.d(TAG, "i: " + i);
					mAlbumPager.setCurrentItem(i);
					break;
				}
			}
		}
		else{
			mAlbumContentFragmentAdapter.setData(bucketInfoList);
		}
	}
	
	@Override
	public CustomViewPager getViewPager(){
		return mAlbumPager;
	}
	
	@Override
	public boolean isCurrent(Fragment fragment){
		// Compares by identity with the adapter's primary item, so only the page being shown
		// counts as current.
		return fragment == mAlbumContentFragmentAdapter.getCurrentPrimaryItem();
	}
	
	@Override
	public void requestReloadData(){
		LogU.d(TAG, "[reloadData]");
		// The request goes to the handler given at construction, which is null after the
		// no-argument constructor.
		mParentHandler.requestReloadData();
	}
	
	@Override
	public void requestSetChildData(PhotoTabFragment.ViewPagerChildDelegate childDelegate){
		LogU.d(TAG, "[setData]");
	}

	/**
	 * Holds one page per BucketInfo; pages are built by getItem and kept or rebuilt by
	 * getItemPosition after a data change.
	 */
	public static class AlbumContentPagerAdapter extends FragmentStatePagerAdapter {
	
		final PhotoTabAlbumContentPagerFragment mFragment;
		ArrayList mBucketList;
	
		public AlbumContentPagerAdapter(PhotoTabAlbumContentPagerFragment fragment, FragmentManager fm, ArrayList bucketInfoList) {
			super(fm);
			mFragment = fragment;
			mBucketList = bucketInfoList;
		}
	
		public void setData(ArrayList bucketInfoList){
			LogU.d("PhotoTabAlbumContentPagerFragment", "[AlbumContentPagerAdapter/setData]");
			mBucketList = bucketInfoList;
		
			// This makes the pager call getItemPosition for each live page to decide whether to
			// keep it.
			this.notifyDataSetChanged();
		}
	
		public BucketInfo getBucketInfo(int position){
			return (BucketInfo) mBucketList.get(position);
		}
	
		@Override
		public int getItemPosition(Object object) {
			// A page is kept only if its own position still holds a bucket with the same id;
			// otherwise POSITION_NONE makes the pager rebuild it. For example, a page at 2 for id
			// X, after X moves to 3, is dropped and getItem makes a new one at 3.
			int position = POSITION_NONE;
			final PhotoTabAlbumContentFragment fragment = (PhotoTabAlbumContentFragment) object;
			LogU.d("PhotoTabAlbumContentPagerFragment", "getItemPosition: " + fragment.bucketInfo.name);
			for(int i = 0 ; i < mBucketList.size() ; i ++){
				LogU.d("PhotoTabAlbumContentPagerFragment", "i: " + i + " / fragment.mPosition: " + fragment.position + " / mBucketList.get(i).id: " + ((BucketInfo) mBucketList.get(i)).getId() + " / fragment.mBucketId: " + fragment.bucketId);
				if(i == fragment.position && ((BucketInfo) mBucketList.get(i)).getId().equals(fragment.bucketId)){
					position = i;
					// If the same album now comes as a different BucketInfo object, the kept page
					// receives it through onDataSetChanged.
					if(mBucketList.get(i) != fragment.bucketInfo){
						fragment.onDataSetChanged((BucketInfo) mBucketList.get(i));
					}
					LogU.d("PhotoTabAlbumContentPagerFragment", "return position: " + position);
					return position;
				}
			}
		
			return position;
		}
	
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return ((BucketInfo) mBucketList.get(position)).name;
	    }

	    @Override
	    public int getCount() {
	        return mBucketList.size();
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	LogU.d("PhotoTabAlbumContentPagerFragment", "[getItem] position: " + position);
	    	final BucketInfo info = (BucketInfo) mBucketList.get(position);
	    	// The page gets the owner fragment and its own position, which getItemPosition later
	    	// checks.
	    	return new PhotoTabAlbumContentFragment(mFragment, info, position);
	    }

	}

    /**
     * Edits the name of the album shown when the dialog is created, and reaches back into its
     * owner for the adapter and pager.
     */
    public static class RenameDialogFragment extends DialogFragment{
	
    	final PhotoTabAlbumContentPagerFragment mOwner;
    	BucketInfo mBucketInfo;
    	EditText mNameEdit;
    	TextView mErrorText, mHintText;
    	View mTopView, mBottomView;
	
    	public RenameDialogFragment(PhotoTabAlbumContentPagerFragment owner){
    		mOwner = owner;
    	}
    	@Override
    	public void onCreate(Bundle savedInstanceState) {
		
        	super.onCreate(savedInstanceState);
    		// The bucket is taken once here, so moving the pager afterwards does not change which
    		// album the dialog edits.
    		mBucketInfo = mOwner.mAlbumContentFragmentAdapter.getBucketInfo(mOwner.mAlbumPager.getCurrentItem());
    	}
	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    		int width = getResources().getDimensionPixelSize(R.dimen.dialog_login_width);
            int height = getResources().getDimensionPixelSize(R.dimen.dialog_normal_height);
            // The feature request comes before the content view is set, which DialogFragment does
            // after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        	View rootView = inflater.inflate(R.layout.dialog_generic, container, false);
		
        	((TextView) rootView.findViewById(R.id.title_text)).setText(R.string.album_rename_title);
    	
        	// Shows the second button, which the listener below wires as cancel.
        	rootView.findViewById(R.id.secondary_button_layout).setVisibility(View.VISIBLE);
    	
        	mNameEdit = (EditText) rootView.findViewById(R.id.name_edit);
        	mNameEdit.setText(mBucketInfo.name);
        	// The listeners get this dialog so they can reach the edit field and the error and
        	// hint texts.
        	mNameEdit.setOnFocusChangeListener(new RenameDialogFocusListener(this));
        	mNameEdit.requestFocus();
    	
        	mErrorText = (TextView) rootView.findViewById(R.id.error_text);
        	// The form starts with the error hidden and the hint shown.
        	mErrorText.setVisibility(View.GONE);
    	
        	mHintText = (TextView) rootView.findViewById(R.id.hint_text);
        	mHintText.setVisibility(View.VISIBLE);
    	
        	rootView.findViewById(R.id.secondary_button).setOnClickListener(new RenameDialogCancelListener(this));
    	
        	rootView.findViewById(R.id.confirm_button).setOnClickListener(new RenameDialogConfirmListener(this));
    	
    		return rootView;
    	}
	
    }
}
