package com.norrinia.poppo.intro;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinia.poppo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter with one page per bitmap in mResources. Pages after index 2 become the finish
 * page.
 */
public class IntroFragment$IntroViewPagerAdapter extends PagerAdapter {
    protected final Context mContext;
    
    protected List mResources;

    final IntroFragment fragment;
    // instantiateItem시 호출되는 layout을 inflate를 위한 레이아웃
    private LayoutInflater inflater;
    protected int mCurrentPosition = -1;
    Object placeholder;
    public IntroFragment$IntroViewPagerAdapter(IntroFragment fragment, Context context) {
        this.fragment = fragment;
        this.mContext  = context;
        this.inflater = LayoutInflater.from(context);
        // All bitmaps are decoded in the constructor, on the caller's thread, and stay held in
        // mResources.
        loadResources();
    }

    private void loadResources() {
        mResources = new ArrayList<Bitmap>();
        mResources.add(IntroFragment.decodeScaledBitmap(mContext, R.drawable.intro_01));
        mResources.add(IntroFragment.decodeScaledBitmap(mContext, R.drawable.intro_02));
        mResources.add(IntroFragment.decodeScaledBitmap(mContext, R.drawable.intro_03));
        mResources.add(IntroFragment.decodeScaledBitmap(mContext, R.drawable.intro_04));
    }
    
    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view); 
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is the inflated view that instantiateItem returns.
        return view == object;
    }
    
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View finishView;
		View imageLayout = inflater.inflate(R.layout.intro_item, null);
		final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		// FIT_START is the default here. Only the finish page switches to CENTER_CROP.
		imageView.setScaleType(ImageView.ScaleType.FIT_START);
	
		TextView titleText = (TextView) imageLayout.findViewById(R.id.text_title);
		TextView descText = (TextView) imageLayout.findViewById(R.id.text_desc);
		
		View textLayout = imageLayout.findViewById(R.id.text_layout);
		
		finishView = imageLayout.findViewById(R.id.finish_view);
		ImageView phoneImageView = (ImageView) imageLayout.findViewById(R.id.image_phone);
		
		imageView.setImageBitmap((Bitmap) mResources.get(position));
		
		// Pages 0 to 2 show a title and a description, and their finish view is hidden.
		if(position == 0) {
			textLayout.setVisibility(View.VISIBLE);
			finishView.setVisibility(View.GONE);
			titleText.setText(R.string.intro_title_01);
			descText.setText(R.string.intro_desc_01);
		} else if(position == 1) {
			textLayout.setVisibility(View.VISIBLE);
			finishView.setVisibility(View.GONE);
			titleText.setText(R.string.intro_title_02);
			descText.setText(R.string.intro_desc_02);
		} else if(position == 2) {
			textLayout.setVisibility(View.VISIBLE);
			finishView.setVisibility(View.GONE);
			titleText.setText(R.string.intro_title_03);
			descText.setText(R.string.intro_desc_03);
		} else {
			// Every position from 3 up lands here, so a fifth bitmap would give a second finish
			// page.
			textLayout.setVisibility(View.GONE);
			finishView.setVisibility(View.VISIBLE);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			finishView.setOnClickListener(new IntroFinishClickListener(this));
		}
		
		// Index 0 inserts the page first in the container's child list.
		container.addView(imageLayout, 0);
		
        return imageLayout;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
