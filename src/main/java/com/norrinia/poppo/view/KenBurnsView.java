/*
 * Shows a slideshow by cross-fading between two stacked image views, each slowly zooming and
 * panning at random. onFinishInflate must run first to fetch the two views. startKenBurnsAnimation
 * loads a first image through reloadImage, animates the active view, preloads the next media item
 * into the other view and posts swapRunnable shortly before the pan ends. swapImage fades the two
 * views' roles over. activeImageIndex (slot 0 or 1, or -1 before any load) and imageIndex
 * (position in the media list) are the state these steps share.
 */
package com.norrinia.poppo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.LogU;
import com.norrinia.poppo.MediaData;
import com.norrinia.poppo.R;
import com.norrinia.poppo.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

/**
 * 幻灯片控件
 */
public class KenBurnsView extends FrameLayout {

    private final static String TAG = "KenBurnsView";
    final Handler handler = new Handler();
    /**
     * -1 means nothing has been shown yet; otherwise this is the slot in imageViews that is
     * currently visible.
     */
    int activeImageIndex = -1;
    /**
     * Media entries from MediaData, refreshed on each start or reload; elements are cast to
     * MediaInfo.
     */
    ArrayList mediaInfos;

    /**
     * 控制显示的图片
     */
    private int imageIndex = 0;
    private ImageLoader imageLoader;

    /**
     * 存放动画 imageView
     */
    private ImageView[] imageViews;

    /**
     * 随机数产生器
     */
    private final Random random = new Random();

    /**
     * 动画持续时间
     */
    int animDuration = 10000;
    /**
     * 淡入淡出切换时间
     */
    int fadeDuration = 600;

    private float maxScale = 1.7f;
    private float minScale = 1.2f;
    /**
     * The same instance is posted and later removed, which is what lets removeCallbacks find it.
     */
    Runnable swapRunnable = new KenBurnsSwapRunnable(this);

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(imageLoader == null){
            imageLoader = new ImageLoader(context);
        }
    }

    /**
     * 淡入淡出动画切换
     * @see android.animation.Animator 动画监听
     * @see android.view.ViewPropertyAnimator 属性动画
     * @see android.animation.AnimatorSet 动画同步
     * @see android.view.ViewPropertyAnimator#alpha View 的透明度 0 -- 1
     * @see android.view.ViewPropertyAnimator#setDuration(long) 动画持续时间
     */
    final void swapImage() {

        LogU.d(TAG, "swapImage active=" + activeImageIndex);
        // A first swap with no active view treats slot 1 as active, so the fade goes to slot 0;
        // after that the index alternates, modulo the array length of 2.
        if (activeImageIndex == -1) {
            activeImageIndex = 1;
        }
        final int prevActiveImageIndex = activeImageIndex;
        activeImageIndex = (activeImageIndex + 1) % imageViews.length;

        LogU.d(TAG, "new active=" + activeImageIndex);
        final ImageView activeImage = imageViews[activeImageIndex];
        // The incoming view starts fully transparent and begins its zoom before the fade, so it is
        // already moving when it appears.
        activeImage.setAlpha(0f);

        final ImageView inactiveImage = imageViews[prevActiveImageIndex];

        animate(activeImage);

        final AnimatorSet animatorSet = new AnimatorSet();
        // Both fades run in parallel over fadeDuration (600 ms): one view goes from alpha 1 to 0
        // while the other goes from 0 to 1.
        animatorSet.setDuration(fadeDuration);

        animatorSet.playTogether(ObjectAnimator.ofFloat(inactiveImage,
                        "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(activeImage, "alpha", 0.0f, 1.0f));

        // fade out显示的, fade in隐藏的
        animatorSet.addListener(new KenBurnsSwapListener(this, activeImage, inactiveImage));
        animatorSet.start();
    }

    /**
     * 随机 View 缩放，位移事件
     * @param view View
     */
    public void animate(final View view) {
        // Start and end scales are drawn independently, so a pan may zoom in or out.
        final float fromScale = randomScale();
        final float toScale = randomScale();

        final float fromTranslationX = randomOffset(view.getWidth(), fromScale);
        final float fromTranslationY = randomOffset(view.getHeight(), fromScale);

        final float toTranslationX = randomOffset(view.getWidth(), toScale);
        final float toTranslationY = randomOffset(view.getHeight(), toScale);

        animateView(view, animDuration, fromScale, toScale, fromTranslationX, fromTranslationY, toTranslationX, toTranslationY);
    }

    private float randomScale() {
        // Uniform in [1.2, 1.7) with the default limits.
        return minScale + (random.nextFloat() * (maxScale - minScale));
    }

    private float randomOffset(int size, float scale) {
        // Stays within half of the extra size the scale adds. For example, width 1000 at scale 1.5
        // adds 500, so the offset falls in [-250, 250); with the default center pivot, the scaled
        // image still covers the view.
        return size * (scale - 1f) * (random.nextFloat() - 0.5f);
    }

    private void animateView(final View view, long duration,
                             float fromScale, float toScale, float fromTranslationX,
                             float fromTranslationY, float toTranslationX,
                             float toTranslationY) {
        // Sets the start state first; the property animator then moves from these values to the
        // targets.
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.setTranslationX(fromTranslationX);
        view.setTranslationY(fromTranslationY);

        final ViewPropertyAnimator propertyAnimator = view.animate().translationX(toTranslationX).translationY(toTranslationY).scaleX(toScale).scaleY(toScale).setDuration(duration);
        propertyAnimator.setListener(new KenBurnsLogListener(this));

        propertyAnimator.start();

        LogU.d(TAG, "starting Ken Burns animation " + view);
    }

    final void loadOtherImage() {
        LogU.e(TAG, "[loadOther] mActiveImageIndex: " + activeImageIndex);

        // Targets the slot that is not active, so loading happens behind the visible image.
        int otherImageIndex = ((activeImageIndex + 1) % imageViews.length);
        ImageView nextImage = imageViews[otherImageIndex];
        // With fewer than two media items nothing is preloaded.
        if(mediaInfos != null && mediaInfos.size() > 1) {
            Random random = new Random();
            while (random.nextInt(mediaInfos.size()) == imageIndex) ;
            // Steps to the next media entry and wraps to the first after the last.
            imageIndex++;
            LogU.e(TAG, "inmageIdx: " + imageIndex);
            if (imageIndex >= mediaInfos.size())
                imageIndex = 0;
            final MediaInfo media = (MediaInfo) mediaInfos.get(imageIndex);
            imageLoader.loadImage(media.id, media.ori, media.mediaType, media.path, nextImage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 屏蔽触摸事件
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty first view means no image has been loaded yet; KenBurnsReloadRunnable is posted
        // after 1500 ms.
        ImageView imageView = imageViews[0];
        if (imageView.getDrawable() == null) {
            handler.postDelayed(new KenBurnsReloadRunnable(this), 1500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending swap is removed; running animations and loads are cancelled by
        // stopKenBurnsAnimation.
        handler.removeCallbacks(swapRunnable);
    }

    /**
     * 发动KenBurnsEffect动画
     */
    public void startKenBurnsAnimation() {
        LogU.d(TAG, "[startKenBurnsAnimation] mActiveImageIndex: " + activeImageIndex);
        // A first start calls reloadImage, which leaves activeImageIndex at 0 in every branch.
        // Later starts only refresh the list and keep the current slot.
        if(activeImageIndex == -1) {
            reloadImage();
        } else {
            //重新获取照片列表
            mediaInfos = MediaData.getMediaInfoList();
        }

        final ImageView activeImage = imageViews[activeImageIndex];

        final float toScale = randomScale();
        // Continues from the view's current scale and translation, so a restart does not jump.
        final float fromTranslationX = activeImage.getTranslationX();
        final float fromTranslationY = activeImage.getTranslationY();

        final float toTranslationX = randomOffset(activeImage.getWidth(), toScale);
        final float toTranslationY = randomOffset(activeImage.getHeight(), toScale);

        animateView(activeImage, animDuration, activeImage.getScaleX(), toScale, fromTranslationX, fromTranslationY, toTranslationX, toTranslationY);

        loadOtherImage();

        // The swap fires two fade lengths before the pan ends: 10000 − 2×600 = 8800 ms.
        handler.postDelayed(swapRunnable, animDuration - (2 * fadeDuration));
    }


    /**
     * 取消Ken Burns Effect动画
     */
    public void stopKenBurnsAnimation() {
        LogU.d(TAG, "[stopKenBurnsAnimation]");
        // Uses activeImageIndex as an array index, so a start or reload must have set it first.
        imageViews[activeImageIndex].animate().cancel();
        ImageLoader.cancelWork(imageViews[0]);
        ImageLoader.cancelWork(imageViews[1]);
        handler.removeCallbacks(swapRunnable);
    }

    /**
     * 获取当前的 imageViews
     */
    public ImageView[] getImageViews() {
        return imageViews;
    }

    /**
     * 返回正在显示的 ImageView
     * @return View
     */
    public ImageView getActiveImageView() {
        return imageViews[activeImageIndex];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // imageViews stays null until this runs, so the animation methods depend on the view being
        // inflated from XML.
        final View view = inflate(getContext(), R.layout.kenburns_view, this);

        if (imageViews == null) {
            imageViews = new ImageView[2];
        }
        imageViews[0] = (ImageView) view.findViewById(R.id.image0);
        imageViews[1] = (ImageView) view.findViewById(R.id.image1);
    }

    /**
     * 加载第一张图片
     */
    public void reloadImage() {
        LogU.d(TAG, "[reloadImage]");

        mediaInfos = MediaData.getMediaInfoList();
        // No media: both slots show black and slot 0 becomes active.
        if(mediaInfos == null || mediaInfos.size() == 0) {
            imageViews[0].setImageDrawable(new ColorDrawable(Color.BLACK));
            imageViews[1].setImageDrawable(new ColorDrawable(Color.BLACK));
            activeImageIndex = 0;
            return;
        }

        // One item: it goes into slot 0, and slot 1 shows black.
        if (mediaInfos.size() < 2) {
            final MediaInfo media = (MediaInfo) mediaInfos.get(0);
            imageLoader.loadImage(media.id, media.ori, media.mediaType, media.path, imageViews[0]);
            imageViews[1].setImageDrawable(new ColorDrawable(Color.BLACK));
            activeImageIndex = 0;
            return;
        }

        //当前的图片索引越界，从头开始
        if(mediaInfos.size() <= imageIndex) {
            imageIndex = 0;
        }
        //第一次调用load从头开始
        if(activeImageIndex == -1) {
            activeImageIndex = 0;
        }
        LogU.d(TAG, "imageIdx: " + imageIndex + " / mActiveImageIndex: " + activeImageIndex);
        final MediaInfo media = (MediaInfo) mediaInfos.get(imageIndex);
        // Loads into the active slot and fully hides the other one, so a later fade-in starts from
        // alpha 0.
        if(activeImageIndex > 0) {
            imageLoader.loadImage(media.id, media.ori, media.mediaType, media.path, imageViews[1]);
            imageViews[0].setVisibility(View.INVISIBLE);
            imageViews[0].setAlpha(0f);
        } else {
            imageLoader.loadImage(media.id, media.ori, media.mediaType, media.path, imageViews[0]);
            imageViews[1].setVisibility(View.INVISIBLE);
            imageViews[1].setAlpha(0f);
        }
    }
}
