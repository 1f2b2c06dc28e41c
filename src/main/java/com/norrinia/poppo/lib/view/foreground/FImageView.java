/*
 * An ImageView that paints one extra drawable over its image and tells a listener when an
 * ACTION_DOWN lands inside that drawable's bounds. The constructor reads the ForegroundLayout
 * attributes and passes the chosen drawable to setForeground, which attaches the drawable's
 * callback and marks its bounds stale. draw recomputes those bounds only on the first draw after a
 * size change or a new drawable, then paints the drawable only while foregroundVisible is true.
 * onTouchEvent and handleTouchEvent use the same hit test against the bounds that draw last set.
 */
package com.norrinia.poppo.lib.view.foreground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.norrinia.poppolib.R;

/**
 * An ImageView which draws an additional foreground drawable on top of its
 * content and reports taps on that drawable.
 */
public class FImageView extends ImageView {

	private static final String TAG = "FImageView";

    /**
     * Bit flags held in foregroundGravity; draw tests CENTER and BOTTOM, which can be combined,
     * e.g. 3 means both.
     */
    public static final int CENTER = 1;
    public static final int BOTTOM = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;


	/** The foreground drawable */
	private Drawable foreground;

	/**
	 * If true, the foreground drawable is drawn.
	 */
	boolean foregroundVisible = false;

	/**
	 * Filled by the constructor from a nine-patch background's padding, then used as insets for
	 * the foreground when foregroundInsidePadding is true.
	 */
	private final Rect foregroundPadding = new Rect();

	/**
	 * When true, draw stretches the foreground over the view's size minus foregroundPadding,
	 * ignoring its intrinsic size, the gravity and the foregroundPadding* offsets.
	 */
	private boolean foregroundInsidePadding = false;

	/**
	 * Set by onSizeChanged and setForeground. The foreground bounds are recomputed only on the
	 * first draw after a size change or a new foreground and are kept otherwise.
	 */
	private boolean sizeChanged = false;

	private boolean backgroundAsForeground = false;

    private DrawableClickListener drawableClickListener;

	/**
	 * Pixel offsets read by draw: left and top shift the drawable, and bottom counts only with
	 * BOTTOM gravity.
	 */
	int foregroundPaddingLeft = 0;

	int foregroundPaddingTop = 0;

	int foregroundPaddingRight = 0;

	int foregroundPaddingBottom = 0;

	/**
	 * A gravity of 0 places the drawable at the top-left corner plus the left and top offsets.
	 */
	private int foregroundGravity;


    public FImageView(Context context) {
		super(context);
	}


	public FImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public FImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLayout, defStyle, 0);
		Drawable drawable = typedArray.getDrawable(R.styleable.ForegroundLayout_foreground);
		foregroundInsidePadding = typedArray.getBoolean(R.styleable.ForegroundLayout_foregroundInsidePadding, false);
		foregroundGravity = typedArray.getInt(R.styleable.ForegroundLayout_foregroundGravity, 0);

        int offsetPadding = typedArray.getDimensionPixelSize(R.styleable.ForegroundLayout_foregroundPadding, 0);
        // One padding value is applied to all four sides; zero or a negative value leaves them at
        // 0.
        if (offsetPadding > 0) {
            foregroundPaddingLeft = offsetPadding;
            foregroundPaddingTop = offsetPadding;
            foregroundPaddingRight = offsetPadding;
            foregroundPaddingBottom = offsetPadding;
        }

        backgroundAsForeground = typedArray.getBoolean(R.styleable.ForegroundLayout_backgroundAsForeground, false);

		// The background is already applied by the superclass constructor here, so only a
		// nine-patch background that reports padding turns on inside-padding mode and fills
		// foregroundPadding.
		if (!foregroundInsidePadding) {
			if (getBackground() instanceof android.graphics.drawable.NinePatchDrawable) {
				NinePatchDrawable patch = (NinePatchDrawable) getBackground();
				if (patch != null) {
					if (patch.getPadding(foregroundPadding)) {
						foregroundInsidePadding = true;
					}
				}
			}
		}
		Drawable background = getBackground();
		// backgroundAsForeground wins over the foreground attribute, and the same drawable
		// instance then serves as both background and foreground.
		if (backgroundAsForeground && background != null) {
            setForeground(background);
		} else if (drawable != null) {
            setForeground(drawable);
		}

		typedArray.recycle();
	}

	@SuppressLint("NewApi")
	@Override
	public void setForeground(Drawable drawable) {
		// Passing the current drawable again does nothing, so its bounds are not marked stale.
		if (foreground != drawable) {
			if (foreground != null) {
				// Detaching the old drawable stops its invalidation and scheduling requests from
				// reaching this view.
				foreground.setCallback(null);
				this.unscheduleDrawable(foreground);
			}

			foreground = drawable;
			sizeChanged = true;

			if (drawable != null) {
				setWillNotDraw(false);
				drawable.setCallback(this);
				if (drawable.isStateful()) {
					// Brings a stateful drawable up to the view's current pressed or focused state
					// at once, instead of waiting for the next state change.
					drawable.setState(getDrawableState());
				}
			} else {
				// The image itself is still drawn by ImageView.
				setWillNotDraw(false);
			}
			requestLayout();
			invalidate();
		}
	}

	/*
	 * either show or hide the foreground drawable.
	 */
	public void setForegroundVisible(boolean visible) {
		// Visibility starts false, so a foreground set from XML stays hidden until this is called
		// with true. Hiding does not clear the bounds, so taps on the hidden drawable are still
		// reported.
		this.foregroundVisible = visible;
		invalidate();
	}

	public boolean getForegroundVisible() {
		return foregroundVisible;
	}

	@SuppressLint("NewApi")
	@Override
	public Drawable getForeground() {
		return foreground;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (foreground != null && foreground.isStateful()) {
			foreground.setState(getDrawableState());
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidation requests from the foreground's callback redraw this view.
		return super.verifyDrawable(who) || (who == foreground);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (foreground != null)
			foreground.jumpToCurrentState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		sizeChanged = true;
	}

	@SuppressLint("NewApi")
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (foreground != null) {
			// Example: view 200x100, drawable 40x20, all padding 8, gravity CENTER. boundsLeft = 8
			// + (200-40)/2 = 88 and boundsTop = 8 + (100-20)/2 = 48, giving bounds 88,48,128,68.
			// Adding BOTTOM sets top to 100-20-8 = 72 and keeps left at 88.
			if (sizeChanged) {
				sizeChanged = false;
				int drawableWidth = foreground.getIntrinsicWidth();
				int drawableHeight = foreground.getIntrinsicHeight();
				final int right = getRight();
				final int left = getLeft();
				final int bottom = getBottom();
				final int top = getTop();
				final int widthSpace = right - left;
				final int heightSpace = bottom - top;

                int boundsLeft = 0;
                int boundsTop = 0;

				boundsLeft = boundsLeft + foregroundPaddingLeft;
				boundsTop = boundsTop + foregroundPaddingTop;


				if ((foregroundGravity & CENTER) == CENTER) {
					int leftOffset = (widthSpace - drawableWidth) / 2;
					boundsLeft = boundsLeft + leftOffset;
					int topOffset = (heightSpace - drawableHeight) / 2;
					boundsTop = boundsTop + topOffset;
				}

				if ((foregroundGravity & BOTTOM) == BOTTOM) {
					// This replaces the top value computed so far, including the top offset and
					// the centering.
					boundsTop = heightSpace - drawableHeight - (foregroundPaddingBottom);
				}

				if (foregroundInsidePadding) {
					foreground.setBounds(foregroundPadding.left, foregroundPadding.top, right - left
							- foregroundPadding.right, bottom - top - foregroundPadding.bottom);
				} else {
					foreground.setBounds(boundsLeft, boundsTop, boundsLeft + drawableWidth, boundsTop + drawableHeight);
				}
			}
			// Bounds are updated even while hidden, so hit tests stay current.
			if (foregroundVisible)
				foreground.draw(canvas);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // The drawable's bounds are in view-local coordinates, like getX and getY. A hit with a
        // listener set consumes the down event, so ImageView never sees it. Without a listener the
        // event passes to ImageView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (foreground != null && foreground.getBounds().contains(x, y)) {
				if (drawableClickListener != null) {
					drawableClickListener.onClick(foreground);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

    /**
     * Reports a tap on the foreground drawable without passing the event on to the view.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Uses the same hit test as onTouchEvent for events passed in from elsewhere. It returns
        // false on a miss, on any other action, or when no listener is set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (foreground != null && foreground.getBounds().contains(x, y)) {
                if (drawableClickListener != null) {
                    drawableClickListener.onClick(foreground);
                    return true;
                }
            }
        }
        return false;
    }

	public void setDrawableClickListener(DrawableClickListener drawableClickListener) {
		this.drawableClickListener = drawableClickListener;
	}

	/**
	 * Receives callbacks when the foreground drawable of an FImageView has
	 * been clicked. Register it with setDrawableClickListener.
	 */
	public interface DrawableClickListener {
		/**
		 * This method will be invoked when the foreground drawable has
		 * been clicked.
		 */
		void onClick(Drawable drawable);
	}

}
