package com.norrinia.poppo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norrinia.media.BucketInfo;
import com.norrinia.view.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Creates one PhotoTabAlbumContentFragment per bucket and decides which existing pages survive a
 * data change.
 */
public class PhotoTabAlbumContentPagerFragment$AlbumContentPagerAdapter extends FragmentStatePagerAdapter {
	
	final PhotoTabAlbumContentPagerFragment mFragment;
	ArrayList mBucketList;
	
	public PhotoTabAlbumContentPagerFragment$AlbumContentPagerAdapter(PhotoTabAlbumContentPagerFragment fragment, FragmentManager fm, ArrayList bucketInfoList) {
		super(fm);
		mFragment = fragment;
		mBucketList = bucketInfoList;
	}
	
	public void setData(ArrayList wallDataList){
		LogU.d("PhotoTabAlbumContentPagerFragment", "[AlbumContentPagerAdapter/setData]");
		// The new list replaces the old reference. Notifying then makes the pager call
		// getItemPosition for every live page.
		mBucketList = wallDataList;
		
		this.notifyDataSetChanged();
	}
	
	public BucketInfo getBucketInfo(int position){
		return (BucketInfo) mBucketList.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// A page is kept only if it is still at the same index with the same bucket id. Anything
		// else returns POSITION_NONE, so the pager destroys the page and rebuilds it; a bucket
		// moved from index 2 to 3, for example, is rebuilt.
		int position = POSITION_NONE;
		final PhotoTabAlbumContentFragment fragment = (PhotoTabAlbumContentFragment) object;
		LogU.d("PhotoTabAlbumContentPagerFragment", "getItemPosition: " + fragment.bucketInfo.name);
		for(int i = 0 ; i < mBucketList.size() ; i ++){
			LogU.d("PhotoTabAlbumContentPagerFragment", "i: " + i + " / fragment.mPosition: " + fragment.position + " / mBucketList.get(i).id: " + ((BucketInfo) mBucketList.get(i)).getId() + " / fragment.mBucketId: " + fragment.bucketId);
			if(i == fragment.position && ((BucketInfo) mBucketList.get(i)).getId().equals(fragment.bucketId)){
				position = i;
				// Same bucket but a new BucketInfo object: the existing page is handed the new
				// object instead of being recreated.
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
    	// The page keeps its position and bucket so getItemPosition can match it later.
    	return new PhotoTabAlbumContentFragment(mFragment, info, position);
    }

}
