package com.norrinia.poppo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norrinia.view.FragmentStatePagerAdapterEx;
import com.norrinia.view.FragmentStatePagerAdapterEx$FragmentStatePagerAdapterExDelegate;

/**
 * Supplies the two tabs: index 0 holds the three-scale photo page and index 1 the album page.
 */
public class PhotoTabFragment$MyPagerAdapter extends FragmentStatePagerAdapterEx {
    private final String[] titles;
    final PhotoTabFragment fragment;

    public PhotoTabFragment$MyPagerAdapter(PhotoTabFragment fragment, FragmentStatePagerAdapterEx$FragmentStatePagerAdapterExDelegate delegate, FragmentManager fm) {
        super(fm, delegate);
        this.fragment = fragment;
        // Tab count and titles come from this array, so getPageTitle accepts only 0 or 1.
        this.titles = new String[]{
                this.fragment.getResources().getString(R.string.tab_title_day),
                this.fragment.getResources().getString(R.string.tab_title_album)
        };
    }

    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    public int getCount() {
        return this.titles.length;
    }

    public android.support.v4.app.Fragment getItem(int position) {
        LogU.v("PhotoTabFragment", "[getItem] position: " + position);
        PhotoTabBaseFragment f;
        switch(position) {
            case 1:
                f = PhotoTabAlbumFragment.newInstance();
                ((PhotoTabAlbumFragment)f).setPhotoTabFragmentDelegate(this.fragment);
                break;
            case 0:
            // Any index other than 1 gets the three-scale page.
            default:
                f = PhotoTabThreeScaleFragment.scheduleBlurUpdate();
                ((PhotoTabThreeScaleFragment)f).setPhotoTabFragmentDelegate(this.fragment);
        }

        return f;
    }

    public int getItemPosition(Object object) {
        LogU.i("PhotoTabFragment", "getItemPosition: " + object);
        // -2 is PagerAdapter.POSITION_NONE. On notifyDataSetChanged, the pager treats every page
        // as removed and rebuilds it.
        return -2;
    }

    /**
     * Refreshes the visible page straight away and the others after 1000 ms, so the visible one
     * updates first.
     */
    public void updateFragments() {
        LogU.d("PhotoTabFragment", "[updateFragments]");
        long t1 = System.currentTimeMillis();
        Fragment currentFrag = this.getCurrentPrimaryItem();
        PhotoTabFragment$ViewPagerChildDelegate currentFragment = (PhotoTabFragment$ViewPagerChildDelegate)currentFrag;
        // Unlike notifyDataSetChanged, there is no null check here; a primary item must already
        // exist.
        currentFragment.onDataSetChanged(MediaData.getMediaInfoList());
        this.fragment.handler.postDelayed(new NotifyOtherFragmentsRunnable(this, currentFrag), 1000L);
    }
}
