/*
 * Extends the support ActionBarDrawerToggle so that, while a drawer slides, the whole DrawerLayout
 * is captured once into a bitmap, shrunk by downScaleFactor, blurred by BlurHelper.fastblur and
 * shown in an overlay ImageView whose alpha follows the slide offset. blurPending allows one
 * capture per opening, and the bitmap is recycled once the drawer is idle again at offset 0. When
 * built with a DrawerArrowDrawable it animates that drawable in place of the stock icon and
 * installs it by swapping the image of the action bar's up-indicator view; when built with a
 * resource id the indicator methods defer to the parent class.
 */
package com.norrinia.poppo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.norrinia.poppo.R;
import com.norrinia.poppo.lib.blur.BlurHelper;

@SuppressLint("NewApi")
public class BlurLActionBarDrawerToggle extends ActionBarDrawerToggle {
	private static final String TAG = "BlurActionBarDrawerToggle";

	/**
	 * Public and non-final; the fields below copy them when a toggle is built, so a change affects
	 * only toggles constructed afterwards.
	 */
	public static int DEFAULT_BLUR_RADIUS = 5;
	public static float DEFAULT_DOWNSCALEFACTOR = 5.0f;
	ImageView blurView;
	private int blurRadius = DEFAULT_BLUR_RADIUS;
	private float downScaleFactor = DEFAULT_DOWNSCALEFACTOR;
	/**
	 * True means the next slide event takes a new snapshot; updateBlurImage clears it, and closing
	 * or releasing sets it again.
	 */
	private boolean blurPending = true;
	private Activity activity;
	DrawerLayout drawerLayout;
	/**
	 * Whether the last slide offset was non-zero; onDrawerStateChanged uses it to keep the blur
	 * while the drawer rests open.
	 */
	private boolean isSliding = false;

	public BlurLActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		setupBlurView();

	}

	protected int mOpenDrawerContentDescRes;
	protected int mCloseDrawerContentDescRes;
	protected DrawerArrowDrawable mDrawerImage;
	protected boolean animateEnabled;

	/**
	 * Passes R.drawable.ic_drawer to the parent but keeps drawerImage, whose presence switches the
	 * overrides below to the arrow-drawable path.
	 */
	public BlurLActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerImage, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, R.drawable.ic_drawer, openDrawerContentDescRes, closeDrawerContentDescRes);

		this.activity = activity;
		this.drawerLayout = drawerLayout;
		mOpenDrawerContentDescRes = openDrawerContentDescRes;
		mCloseDrawerContentDescRes = closeDrawerContentDescRes;
		mDrawerImage = drawerImage;
		animateEnabled = true;
		setupBlurView();
	}

	private void setupBlurView() {
		blurView = new ImageView(activity);
		// The overlay fills its parent and FIT_XY stretches the small blur back to full size, e.g.
		// a 216x384 blur of a 1080x1920 layout at factor 5.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		blurView.setLayoutParams(param);
		blurView.setClickable(false);
		blurView.setVisibility(View.GONE);
		blurView.setScaleType(ScaleType.FIT_XY);
		// Posted, so the runnable runs later on the UI thread and not inside the constructor.
		drawerLayout.post(new BlurLToggleViewAdder(this));
	}

	/**
	 * On the arrow path the parent's handler is skipped and only the arrow progress is set.
	 */
	public void onDrawerOpened(View drawerView) {

		if (mDrawerImage == null) {
			super.onDrawerOpened(drawerView);
		} else {
			if (animateEnabled)
				mDrawerImage.setProgress(1);
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		super.onDrawerSlide(drawerView, slideOffset);

		// Offset 0 means fully closed; any other value, including 1 when fully open, counts as
		// sliding.
		if (slideOffset == 0)
			isSliding = false;
		else
			isSliding = true;

		updateBlurImage();
		// Overlay opacity equals the offset, so at 0.5 the blur is half visible; the 100 ms
		// duration matters only on the pre-Honeycomb animation path.
		setViewAlpha(blurView, slideOffset, 100);

		if (mDrawerImage != null && animateEnabled) {
			// True while the start drawer is not yet reported open, so the arrow is mirrored one
			// way while opening and the other way while closing from fully open.
			boolean is_left_location = !drawerLayout.isDrawerOpen(Gravity.START);
			mDrawerImage.setVerticalMirror(is_left_location);
			mDrawerImage.setProgress(slideOffset);

		}

	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Only hides the overlay; the bitmap is released in onDrawerStateChanged.
		blurPending = true;
		blurView.setVisibility(View.GONE);

		if (mDrawerImage == null) {
			super.onDrawerClosed(drawerView);
		} else {
			if (animateEnabled)
				mDrawerImage.setProgress(0);
		}
	}

	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);
		// The blur bitmap is freed only once the drawer is idle at offset 0.
		if (newState == DrawerLayout.STATE_IDLE && !isSliding)
			releaseBlurImage();
	}

	private void updateBlurImage() {
		// The flag is cleared first, so later slide events of the same gesture reuse this blur
		// instead of redrawing the layout each frame.
		if (blurPending) {
			blurPending = false;
			// Needs a laid-out drawer layout, because createBitmap rejects a width or height of
			// zero.
			Bitmap scaledBitmap = scaleBitmap(createViewBitmap(drawerLayout));

			 Bitmap blurBitmap = BlurHelper.fastblur(activity, scaledBitmap, blurRadius);
			blurView.setVisibility(View.VISIBLE);
			blurView.setImageBitmap(blurBitmap);
		}
	}

	/**
	 * Values below 1 are raised to 1, e.g. 0 becomes 1; a new radius applies at the next capture.
	 */
	public void setRadius(int blurRadius) {
		if (blurRadius < 1)
			blurRadius = 1;
		this.blurRadius = blurRadius;
	}

	/**
	 * Factors below 1 would enlarge the snapshot, so they are raised to 1, which keeps it full
	 * size.
	 */
	public void setDownScaleFactor(float downScaleFactor) {
		if (downScaleFactor < 1) {
			downScaleFactor = 1;
		}
		this.downScaleFactor = downScaleFactor;
	}

	@SuppressLint("NewApi")
	private void setViewAlpha(View view, float alpha, long duration) {
		// View.setAlpha exists from Honeycomb on; older versions get the same look from a
		// fixed-alpha animation held after it ends.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(duration);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	private Bitmap createViewBitmap(View view) {
		// The full-size ARGB_8888 snapshot keeps an alpha channel, and view.draw renders the
		// layout with all its children into it.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	private Bitmap scaleBitmap(Bitmap bitmap) {
		// Sizes are truncated, so a width of 1081 at factor 5 becomes 216; the final false turns
		// off filtering while scaling.
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / downScaleFactor), (int) (bitmap.getHeight() / downScaleFactor), false);
	}

	private void releaseBlurImage() {
		Drawable drawable = blurView.getDrawable();
		// blur_view might already been released
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
			// Clearing the image keeps the view from drawing the recycled bitmap, and blurPending
			// then forces a fresh capture on the next slide.
			blurView.setImageBitmap(null);
		}
		blurPending = true;
	}

	public void syncState() {

		// On the arrow path the progress is set from whether the start drawer is open, then either
		// the arrow or the saved home indicator is installed, depending on drawerIndicatorEnabled.
		if (mDrawerImage == null) {

			super.syncState();
		} else {

			if (animateEnabled) {
				if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
					mDrawerImage.setProgress(1);
				} else {
					mDrawerImage.setProgress(0);
				}
			}

			if (this.drawerIndicatorEnabled)
				setActionBarUpIndicator(mDrawerImage);
			else
				setActionBarUpIndicator(homeIndicator);
		}
	}

	boolean drawerIndicatorEnabled = true;
	/**
	 * The original up-indicator drawable, saved by the first call to setActionBarUpIndicator that
	 * reaches the image and put back when the drawer indicator is turned off.
	 */
	Drawable homeIndicator = null;

	public void setDrawerIndicatorEnabled(boolean enable) {
		this.drawerIndicatorEnabled = enable;
		if (mDrawerImage == null) {
			super.setDrawerIndicatorEnabled(enable);
		} else {
			if (enable) {
				super.setDrawerIndicatorEnabled(true);
				setActionBarUpIndicator(mDrawerImage);

			} else {
				super.setDrawerIndicatorEnabled(false);
				setActionBarUpIndicator(homeIndicator);
			}
		}
	}

	/**
	 * On the arrow path this reports true even after setDrawerIndicatorEnabled(false).
	 */
	public boolean isDrawerIndicatorEnabled() {
		if (mDrawerImage == null) {
			return super.isDrawerIndicatorEnabled();
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// On the arrow path the indicator is re-synced instead of calling the parent.
		if (mDrawerImage == null) {
			super.onConfigurationChanged(newConfig);
		} else {
			syncState();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	protected void setActionBarUpIndicator(Drawable upDrawable) {
		if (this.activity != null) {
			// The sibling is replaced only when the home view's parent has exactly two children
			// and the sibling is an ImageView; in any other layout nothing changes.
			View view = activity.findViewById(android.R.id.home);
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent.getChildCount() == 2) {
					View firstChild = parent.getChildAt(0);
					View secondChild = parent.getChildAt(1);
					// the up indicator is the sibling of the home view
					View up = firstChild.getId() == android.R.id.home ? secondChild : firstChild;
					if (up instanceof ImageView) {
						ImageView upImage = (ImageView) up;
						if (homeIndicator == null) {
							homeIndicator = upImage.getDrawable();
						}
						upImage.setImageDrawable(upDrawable);
					}
				}
			}
		}
	}

	/**
	 * Enable/Disable animation when switching between the hamburger and arrow drawables.
	 */
	public void setAnimateEnabled(boolean enabled) {
		this.animateEnabled = enabled;
	}

	public boolean isAnimateEnabled() {
		return animateEnabled;
	}

}
