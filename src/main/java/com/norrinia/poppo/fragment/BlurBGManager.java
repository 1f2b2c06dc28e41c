/*
 * Produces a blurred snapshot of part of a view. render draws targetBg into a bitmap, crops it to
 * the given region, shrinks it by downscaleFactor, blurs it and shows it in blurredView.
 * needsRender limits this to once, until handleRecycle frees the bitmap and allows the next
 * render.
 */
package com.norrinia.poppo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.norrinia.poppo.LogU;
import com.norrinia.poppo.lib.blur.BlurHelper;

public class BlurBGManager {


  private static final String TAG = "BlurBGManager";
  public static float DEFAULT_DOWNSCALEFACTOR = 2f;
  public static int DEFAULT_BLUR_RADIUS = 5;
  private int blurRadius = DEFAULT_BLUR_RADIUS;
  private float downscaleFactor = DEFAULT_DOWNSCALEFACTOR;


  ImageView blurredView;
  Context context;
  View targetBg;
  Rect region;
  /**
   * Starts true so that the first render call draws; it is cleared as rendering begins.
   */
  private boolean needsRender = true;

  public BlurBGManager(Context context, View targetBg, ImageView blurredView) {
    this.context = context;
    this.targetBg = targetBg;
    this.blurredView = blurredView;
    LogU.d(TAG, "mTargetBg: " + this.targetBg);
  }

  /**
   * The region must lie inside targetBg's bounds, or the cropping Bitmap.createBitmap throws
   * IllegalArgumentException; it is stored even when no render happens.
   */
  public void render(Rect region) {
    LogU.d(TAG, "[render] prepareToRender: " + needsRender);

    this.region = region;
    LogU.d(TAG, "mRegion: " + this.region);

    if (needsRender) {
      needsRender = false;
      Bitmap scaledBitmap = scaleBitmap(captureViewBitmap(targetBg));
      Bitmap blurredBitmap = BlurHelper.fastblur(context, scaledBitmap, blurRadius);
      blurredView.setVisibility(View.VISIBLE);
      blurredView.setImageBitmap(blurredBitmap);
    }
  }

  private Bitmap captureViewBitmap(View v) {
    LogU.d(TAG, "[loadBitmapFromView]");
    Bitmap viewBitmap = null;
    Canvas canvas = null;
    // targetBg must already be laid out, because a zero width or height makes createBitmap throw.
    viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(viewBitmap);
    v.draw(canvas);

    return Bitmap.createBitmap(viewBitmap, region.left, region.top, region.width(), region.height());
  }

  private Bitmap scaleBitmap(Bitmap image) {
    LogU.d(TAG, "[scaleBitmap]");
    // Example: a 301x200 crop with factor 2 gives 150x100, since the cast truncates.
    int width = (int) (image.getWidth() / downscaleFactor);
    int height = (int) (image.getHeight() / downscaleFactor);

    return Bitmap.createScaledBitmap(image, width, height, false);
  }

  public void handleRecycle() {
    LogU.d(TAG, "[handleRecycle]");
    Drawable drawable = blurredView.getDrawable();
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      if (bitmap != null) {
        bitmap.recycle();
      }
      blurredView.setImageBitmap(null);
    }
    // Set even when no bitmap was present, so the next render call redraws.
    needsRender = true;
  }

}
