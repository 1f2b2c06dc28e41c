/*
 * GridView that, when blurring is on, renders its own bottom strip (and optionally a top strip)
 * into offscreen bitmaps, blurs them with BlurHelper, and either paints the blur over that strip
 * or hands it to an external ImageView. layoutBlurAreas sizes the strip rectangles and bitmaps on
 * each real size change, and draw relies on those bitmaps existing. Detaching from the window
 * recycles the bitmaps and destroys the helper. With blurEnabled false, draw only delegates to
 * GridView and layoutBlurAreas allocates nothing.
 */
package com.norrinia.poppo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;

import com.norrinia.poppo.lib.blur.BlurHelper;

public class BlurGridView extends GridView 
{
	private final static String logTag = BlurGridView.class.getSimpleName();


	public BlurGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	private void setup() {
		blurHelper = new BlurHelper(getContext());
		getViewTreeObserver().addOnDrawListener(new BlurGridDrawListener(this));
		getViewTreeObserver().addOnScrollChangedListener(new BlurGridScrollListener(this));
	}
	
	private Rect bottomRect;
	
	private Bitmap bottomBitmap;
	private Canvas bottomCanvas;
	ImageView bottomImageView;
	/**
	 * Height in pixels of the blurred bottom strip; a value of 0 or less turns off both the
	 * capture and the blur for that strip.
	 */
	private int bottomBlurHeight = 200;	
	
	private Rect topRect;
	private Rect middleRect;
	
	private Bitmap topBitmap;
	private Canvas topCanvas;
	
	/**
	 * The literal 000 is zero, so the top-strip branches are skipped unless this value is changed.
	 */
	private int topBlurHeight = 000;

	private Paint paint;
	
	BlurHelper blurHelper;

	private boolean blurEnabled = false;
	
	public void setBottomBlurImageView(ImageView imageView) {
		bottomImageView = imageView;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (blurEnabled) {
			final Paint paint = this.paint;
			final Rect brect = bottomRect;
			final Bitmap bbmp = bottomBitmap;
			final Canvas bcnv = bottomCanvas;
			
			if (bottomBlurHeight > 0) {
				bcnv.save();
				// Shifting up by brect.top puts the strip's first row at bitmap y 0: with a
				// 1000-px view and a 200-px strip, rows 800 to 999 fill the 200-px bitmap.
				bcnv.translate(0, -brect.top);
				super.draw(bcnv);
				bcnv.restore();
			}
			
			final Rect trect = topRect;
			final Canvas tcnv = topCanvas;
					
			if (topBlurHeight > 0) {
		        tcnv.save();
		        super.draw(tcnv);
		        tcnv.restore();
			}
			// The real frame is drawn after the captures so that the blur can be painted on top of
			// it.
			super.draw(canvas);
			if (bottomBlurHeight > 0) {
				
				Bitmap blur = blurHelper.fastblur(bbmp, 15);
	            if (bottomImageView != null) {
	            	bottomImageView.setImageBitmap(blur);
	            } else {
					canvas.drawBitmap(blur, null, brect, paint);
		            paint.setColor(0x18888888);
					    
					canvas.drawLine(brect.left, brect.top, brect.right, brect.top, paint);
		            paint.setColor(Color.BLACK);
					// Clearing the capture bitmap leaves it transparent for the next frame's
					// capture.
					bcnv.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
	            }
			}
			if (topBlurHeight > 0) {
		        canvas.drawBitmap(blurHelper.fastblur(bbmp, 15), null, trect, paint);
		        paint.setColor(0x18888888);
			    
			    canvas.drawLine(trect.left, trect.bottom, trect.right, trect.bottom, paint);
		        paint.setColor(Color.BLACK);
		        tcnv.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			}
		} else {
			super.draw(canvas);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Only a real size change rebuilds the rectangles and reallocates the bitmaps.
        if (w != ow || h != oh)
        	layoutBlurAreas();
    }	    
    private void layoutBlurAreas() {
		if (blurEnabled) {
	        if (paint == null) {
	        	paint = new Paint();
	        	paint.setAntiAlias(true);
	        }
	        
	        if (topRect == null)
	        	topRect = new Rect();
			topRect.left = 0;
			topRect.right = getWidth();
			
	        topRect.top = 0;
	        topRect.bottom  = topBlurHeight;
	        
	        if (bottomRect == null)
	        	bottomRect = new Rect();
			bottomRect.left = 0;
			bottomRect.right = getWidth();
			
	        bottomRect.bottom = this.getHeight();
			// With a view height of 1000 and bottomBlurHeight 200, bottomRect spans 800 to 1000
			// and middleRect spans 0 to 800.
			bottomRect.top = bottomRect.bottom-(bottomBlurHeight);
	        
	        if (middleRect == null)
	        	middleRect = new Rect();
	        middleRect.left = 0;
	        middleRect.right = getWidth();
	        middleRect.bottom = bottomRect.top;
	        middleRect.top = topRect.bottom;
			
	        // Old bitmaps are recycled before new ones replace them; the helper is kept because
	        // the view is still attached.
	        this.releaseBitmaps(false);
			if (bottomBlurHeight > 0) {
		        bottomBitmap = Bitmap.createBitmap(bottomRect.right - bottomRect.left,  bottomBlurHeight, Bitmap.Config.ARGB_8888);
		        bottomCanvas = new Canvas(bottomBitmap);
			}
			
			if (topBlurHeight > 0) { 
		        topBitmap = Bitmap.createBitmap(topRect.right - topRect.left, topBlurHeight, Bitmap.Config.ARGB_8888);
		        topCanvas = new Canvas(topBitmap);
			}
		}
    }
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	// Recycling here and destroying the blur helper frees the bitmap memory once the view
    	// leaves the window.
    	releaseBitmaps(true);
    }
    private void releaseBitmaps(boolean destroyBlurHelper) {
    	if (bottomBitmap != null && !bottomBitmap.isRecycled())
    		bottomBitmap.recycle();
    	if (topBitmap != null && !topBitmap.isRecycled())
    		topBitmap.recycle();
    	
    	if (destroyBlurHelper && blurHelper != null)
    		blurHelper.destroy();
    }
}
