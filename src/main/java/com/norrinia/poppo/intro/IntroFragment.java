/*
 * Runs the first-launch intro: a pager of four full-screen images with captions and a row of
 * indicator dots, shown with the action bar hidden and the slide menu off. While the user pages, a
 * background task initializes the media database and sets dataReady when it is done. The page
 * change listener reads that flag to show a loading view on the last page until the data is ready.
 * Images are decoded at a sample size chosen from the display size, and tapping the finish view
 * saves the seen flag and moves to the photo tabs.
 */
package com.norrinia.poppo.intro;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinia.poppo.GalleryViewPager;
import com.norrinia.poppo.MainActivity;
import com.norrinia.poppo.MediaData;
import com.norrinia.poppo.R;
import com.norrinia.poppo.util.SettingPreference;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends Fragment {

	/**
	 * Created in onAttach, so markIntroSeen works only after the fragment has been attached.
	 */
	private SettingPreference preference;
	MainActivity activity;

	private GalleryViewPager viewPager; 
    private IntroFragment.IntroViewPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
	
    private TextView hintText;
    private ImageButton actionButton;
    
    private View overlayView;
    /**
     * Hidden at start; the page listener shows it on the last page while dataReady is false, and
     * the init task hides it when loading ends.
     */
    View loadingView;
    /**
     * Written in onPostExecute and read by the page change listener, both on the main thread.
     */
    boolean dataReady = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast means this fragment can only attach to a MainActivity; any other host throws
        // ClassCastException.
        this.activity = (MainActivity) activity;
        preference = new SettingPreference(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	View v = inflater.inflate(R.layout.fragment_intro, container, false);
    	
    	activity.getActionBar().hide();
    	activity.setSlideMenuEnabled(false);
    	
    	// The adapter decodes all four images in its constructor, so that work happens here on the
    	// main thread during view creation.
    	pagerAdapter = new IntroFragment.IntroViewPagerAdapter(this, activity);
    
        viewPager = (GalleryViewPager) v.findViewById(R.id.intro_pager);
		// Keeps one page alive on each side of the current one, so the neighbouring page is
		// already built when the user swipes.
		viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));

        indicatorLayout = (LinearLayout) v.findViewById(R.id.intro_indicator_layout);
        loadingView = v.findViewById(R.id.intro_loading);
        loadingView.setVisibility(View.GONE);
        
        // 백그라운드에서 미디어 DB를 초기화한다.
        new IntroFragment.InitDataAsyncTask(IntroFragment.this).execute();
        
        return v;
    }

	@Override
	public void onResume() {
		// Rebuilds the dots for the current page each time the fragment resumes.
		updateIndicator(viewPager.getCurrentItem());
		super.onResume();
	}
	
    /**
     * setDisplayOptions with a single flag replaces all display options, so only home-as-up stays
     * set; the slide menu stays disabled.
     */
    protected void photoViewActionBarStyle() {
        activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        activity.getActionBar().show();
        activity.setSlideMenuEnabled(false);
    }
    
    final void markIntroSeen() {
    	// Stores false under the intro flag, so a false value marks the intro as already seen.
    	preference.put(SettingPreference.PREF_APP_INTRO_FLAG, false);
    }
    
    /**
     * Recreates the dots from scratch, one per page, and draws the one at index as selected. When
     * the layout field is null it is looked up from the activity instead of being cleared, so its
     * existing children are kept.
     */
    private void updateIndicator(int index) {
    	
    	if(indicatorLayout == null) {
    		indicatorLayout = (LinearLayout) activity.findViewById(R.id.intro_indicator_layout);
    	} else {
    		indicatorLayout.removeAllViews();
    	}
    	
    	int indicatorSize = (int) activity.getResources().getDimension(R.dimen.intro_indicator_size);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        // The dot size is also used as the left and right margin, so with a size of 8 px each dot
        // takes 8 + 8 + 8 = 24 px of width.
        layoutParams.setMargins(indicatorSize, 0, indicatorSize, 0);
    	for(int i = 0; i < pagerAdapter.getCount(); i++) {

    		ImageView indicatorImage = new ImageView(activity);
    		indicatorImage.setLayoutParams(layoutParams);
    		
    		if(index == i) {
    			indicatorImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_intro_graph_circle_sel));
    		} else {
    			indicatorImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_intro_graph_circle));
    		}
    		
    		indicatorLayout.addView(indicatorImage);
    	}
    }

    /**
     * Only restyles the dots that already exist, without adding or removing any; an index past the
     * last child leaves every dot unselected.
     */
    void selectIndicator(int index) {
    	
    	if(indicatorLayout == null) {
    		indicatorLayout = (LinearLayout) activity.findViewById(R.id.intro_indicator_layout);
    	}

    	for(int i = 0; i < indicatorLayout.getChildCount(); i++) {
    		View indicatorImage = indicatorLayout.getChildAt(i);
    		if(index == i) {
    			indicatorImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_intro_graph_circle_sel));
    		} else {
    			indicatorImage.setBackground(activity.getResources().getDrawable(R.drawable.ic_intro_graph_circle));
    		}
    	}
    }
    
    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes with a sample
     * size chosen against the full display width and height, asking for RGB_565 at 2 bytes per
     * pixel.
     */
    static Bitmap decodeScaledBitmap(Context context, int resId) {
    	Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	Point point = new Point();
        display.getSize(point);
        int displayWidth = point.x;
        int displayHeight = point.y;

    	BitmapFactory.Options options = new BitmapFactory.Options();
        // In this mode decodeResource returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, displayWidth, displayHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        long pixels = height * width;
        // Starts at 2, so when neither dimension exceeds the request the method returns 2
        // unchanged and the image is still decoded at half size.
        int inSampleSize = 2;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            
            // Double the sample size while half of both dimensions still exceeds the requested size.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory without some additional adjustment.
            
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            
            // Caps the total pixels at twice the requested area. For example, 4000x3000 on a
            // 1080x1920 display: the first loop stays at 2 because 1500/2 is not above 1920; then
            // 12,000,000/2 = 6,000,000 exceeds the 4,147,200 cap, so the size doubles to 4, and
            // 3,000,000 fits.
            while (pixels / inSampleSize > totalReqPixelsCap) {
                inSampleSize *= 2;
            }
        }
        
        return inSampleSize;
    }
    
    
	/**
	 * Loads the media database off the main thread. onPostExecute runs on the main thread, sets
	 * dataReady and hides the loading view so the last page stops waiting.
	 */
	public static class InitDataAsyncTask extends AsyncTask<Void, Void, Void> {
		final IntroFragment fragment;

		public InitDataAsyncTask(IntroFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected void onPostExecute(Void result) {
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

	/**
	 * Builds the pages from the bitmaps decoded in loadResources, and the page count is the size
	 * of that list. The view returned by instantiateItem is itself the page key, which
	 * isViewFromObject compares by identity.
	 */
	public static class IntroViewPagerAdapter extends PagerAdapter {
	    protected final Context mContext;
    
	    protected List mResources;

	    final IntroFragment fragment;
	    // instantiateItem시 호출되는 layout을 inflate를 위한 레이아웃
	    private LayoutInflater inflater;
	    protected int mCurrentPosition = -1;
	    Object placeholder;
	    public IntroViewPagerAdapter(IntroFragment fragment, Context context) {
	        this.fragment = fragment;
	        this.mContext  = context;
	        this.inflater = LayoutInflater.from(context);
	        loadResources();
	    }

	    /**
	     * Decodes every intro image up front and keeps them for the adapter's lifetime; pages
	     * follow the order in which they are added.
	     */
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
	        return view == object;
	    }
    
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		
			View finishView;
			// Inflated with no root, so layout attributes on the root element of the layout file
			// are not applied.
			View imageLayout = inflater.inflate(R.layout.intro_item, null);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
	
			TextView titleText = (TextView) imageLayout.findViewById(R.id.text_title);
			TextView descText = (TextView) imageLayout.findViewById(R.id.text_desc);
		
			View textLayout = imageLayout.findViewById(R.id.text_layout);
		
			finishView = imageLayout.findViewById(R.id.finish_view);
			ImageView phoneImageView = (ImageView) imageLayout.findViewById(R.id.image_phone);
		
			imageView.setImageBitmap((Bitmap) mResources.get(position));
		
			// Pages 0 to 2 show a title and description over the image. Any later position, here
			// only 3, hides the text, crops the image to fill, and shows the finish view that ends
			// the intro.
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
				textLayout.setVisibility(View.GONE);
				finishView.setVisibility(View.VISIBLE);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				finishView.setOnClickListener(new IntroFinishClickListener(this));
			}
		
			// The same view is added and returned, so it serves as the page key for
			// isViewFromObject and destroyItem.
			container.addView(imageLayout, 0);
		
	        return imageLayout;
		}

	    /**
	     * The ViewGroup overload; both destroyItem overloads remove the page view from its
	     * container.
	     */
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View)object);
	    }
	}
}
