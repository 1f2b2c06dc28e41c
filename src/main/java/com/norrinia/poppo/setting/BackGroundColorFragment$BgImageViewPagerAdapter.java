package com.norrinia.poppo.setting;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of BgObject entries; each page is a full-size ImageView. The list starts
 * empty.
 */
public class BackGroundColorFragment$BgImageViewPagerAdapter extends PagerAdapter {
    protected final Context mContext;
    protected List mResources;
    Object mHolder;
    final BackGroundColorFragment mFragment;

    protected int mCurrentPosition = -1;

    public BackGroundColorFragment$BgImageViewPagerAdapter(
            final BackGroundColorFragment fragment, final Context context) {
        super();
        mFragment = fragment;
        mContext = context;

        initResources();
    }

    private void initResources() {
        mResources = new ArrayList<BackGroundColorFragment$BgObject>();
    }

    @Override
    public int getCount() {
        int count = mResources.size();
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the ImageView it adds.
        return view == (ImageView) object;
    }

    public String getName(int position) {
        if (mResources == null || mResources.size() < 0) {
            return null;
        }

        // The position must lie in 0..getCount()-1; otherwise get throws
        // IndexOutOfBoundsException.
        BackGroundColorFragment$BgObject item = (BackGroundColorFragment$BgObject) mResources
                .get(position);
        return item.name;
    }

    public int getColor(int position) {
        if (mResources == null || mResources.size() < 0) {
            return Color.WHITE;
        }

        BackGroundColorFragment$BgObject item = (BackGroundColorFragment$BgObject) mResources
                .get(position);
        return item.color;
    }

    /**
     * Returns the first index whose colour matches exactly. Returns -1 when nothing matches or the
     * list is empty.
     */
    public int getPositionOfColor(int color) {
        if (mResources == null || mResources.size() < 0) {
            return -1;
        }

        int result = -1;

        for (int i = 0; i < mResources.size(); i++) {
            BackGroundColorFragment$BgObject item = (BackGroundColorFragment$BgObject) mResources
                    .get(i);

            if (color == item.color) {
                result = i;
                break;
            }
        }

        return result;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        BackGroundColorFragment$BgObject item = (BackGroundColorFragment$BgObject) mResources.get(position);

        imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageDrawable(item.resource);

        container.addView(imageView, 0);
        // This returned view is the object later passed to destroyItem and isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
