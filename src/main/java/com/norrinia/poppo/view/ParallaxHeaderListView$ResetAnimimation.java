package com.norrinia.poppo.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height from its height at construction to targetHeight.
 */
public class ParallaxHeaderListView$ResetAnimimation extends Animation {

	View view;
    int targetHeight;
    int startHeight;
    int heightDelta;
    final ParallaxHeaderListView parent;
    
    protected ParallaxHeaderListView$ResetAnimimation(ParallaxHeaderListView parent, View v, int targetHeight) {
		this.parent = parent;
		this.view = v;
        this.targetHeight = targetHeight;
        this.startHeight = v.getHeight();
        this.heightDelta = this.targetHeight - this.startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height is linear in interpolated time: start 400, target 300 and t = 0.5 give 350.
        int newHeight = (int) (this.targetHeight - this.heightDelta * (1 - interpolatedTime));
        Log.d("ParallaxHeaderGridView", "newHeight: " + newHeight + " / mImageViewHeight: " + parent.imageViewHeight);	
        // Changing the layout params has no visible effect until requestLayout runs.
        this.view.getLayoutParams().height = newHeight;
        this.view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
