/*
 * Reacts to drag and scale gestures on one PhotoView in the detail pager. While a gesture runs it
 * hides the view's foreground, remembering its prior visibility. A drag also shows the pager's
 * drag overlay and hides the action bar. A runnable posted 200 ms after the gesture ends restores
 * the foreground. During a scaled drag it tests whether the shrunken image has reached the trash
 * area, and on the first hit it plays an 800 ms animation that collapses the image into the trash.
 */
package com.norrinia.poppo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.norrinia.poppo.lib.view.photoview.ExtendedActionListener;
import com.norrinia.poppo.lib.view.photoview.PhotoView;

class PhotoDragScaleListener implements ExtendedActionListener {
    final PhotoDetailPagerAdapter adapter;

    /**
     * Foreground visibility saved when a gesture starts; the posted runnables read it later.
     */
    boolean foregroundVisible;
    private final PhotoView photoView;

    /**
     * Set on the first trash hit, so the collapse animation starts only once.
     */
    boolean inTrash;

    PhotoDragScaleListener(PhotoDetailPagerAdapter adapter, PhotoView photoView) {
        this.adapter = adapter;
        this.photoView = photoView;
        inTrash = false;
    }

    @Override
    public void onStartDrag(float lastX, float lastY, float curX, float curY) {
        foregroundVisible = photoView.getForegroundVisible();
        photoView.setForegroundVisible(false);
        adapter.dragView.setVisibility(View.VISIBLE);
        adapter.detailDelegate.hideActionBar();
        LogU.d("PhotoDetailPagerAdapter", "[onStartDrag] foreground: " + foregroundVisible);
    }

    @Override
    public void onEndDrag(float lastX, float lastY, float curX, float curY) {
        LogU.d("PhotoDetailPagerAdapter", "[onEndDrag] foreground: " + foregroundVisible);
        adapter.dragView.setVisibility(View.GONE);
        // The foreground returns 200 ms later, using the value saved at drag start.
        photoView.postDelayed(new RestoreForegroundRunnable(this, photoView), 200);
    }

    @Override
    public void onDragScaleAction(PhotoView v, Matrix matrix, float scaleFactor, float focusX, float focusY) {
        LogU.d("ddd", "[onDragScaleAction] scaleFactor: " + scaleFactor + " / x: " + focusX+ " / y: " + focusY);
        Rect image = new Rect();
        v.getDisplayRect().round(image);
        LogU.i("ddd", "dst: " + image + " / " + image.width() + " / " + image.height());
        Rect trash = new Rect();
        (adapter.dragView.findViewById(R.id.layout_trash)).getGlobalVisibleRect(trash);
        // The image must be scaled below 0.47 and the trash must be laid out (non-zero top). The
        // image's bottom must also pass the trash top, with its center x inside the trash.
        // Example: trash left 400, right 680, top 1500, with scale 0.4, image bottom 1520 and
        // center x 500, is a hit.
        if ((scaleFactor < 0.47F) && (trash.top != 0) && (image.bottom > trash.top) && (trash.left < image.exactCenterX()) && (image.exactCenterX() < trash.right)) {
            LogU.e("ddd", "hit!!! / inTrash: " + inTrash);
            if (!inTrash) {
                inTrash = true;
                v.enable(false);
                v.setExtendedActionListener(null);
                float width = image.width();
                float height = image.height();
                LogU.i("ddd", "width: " + width + " / height: " + height + " / left: " + focusX + " / top: " + focusY);
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1, 0);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1, 0);

                Matrix startMatrix = new Matrix(matrix);
                Matrix endPoly = new Matrix();
                Matrix poly = new Matrix();
                // map the image's top corners onto themselves and its bottom corners onto the trash's top edge
                float polyCoord[] = { focusX, focusY, focusX + width, focusY, focusX + width, focusY + height, focusX, height + focusY};
                float polyResult[] = { focusX, focusY, width + focusX, focusY, trash.left + trash.width(), trash.top, trash.left, trash.top};
                // Four point pairs give a full perspective mapping; polyCoord.length >> 1 is that
                // count, 8 floats over 2.
                poly.setPolyToPoly(polyCoord, 0, polyResult, 0, polyCoord.length >> 1);
                endPoly.set(matrix);
                // postConcat applies the trapezoid mapping after the current image matrix, giving
                // the matrix where the animation ends.
                endPoly.postConcat(poly);
                ObjectAnimator imgMatrix = ObjectAnimator.ofObject(v, "imageMatrix", new MatrixEvaluator(), startMatrix, endPoly);

                LogU.i("ddd", "getPivotX: " + v.getPivotX() + " / getPivotY: " + v.getPivotY());
                // The pivot sits at the middle of the trash's top edge, so scaling the view to
                // zero shrinks it toward the trash.
                v.setPivotX( trash.left + trash.width() / 2 );
                v.setPivotY( trash.top );
                LogU.i("ddd", "getPivotX: " + v.getPivotX() + " / getPivotY: " + v.getPivotY());

                set.playTogether( imgMatrix, scaleXAnimator, scaleYAnimator);

                set.setDuration(800);
                // TrashAnimatorListener receives the end of this 800 ms animation, along with the
                // position of the page shown, which is the one dragged.
                set.addListener( new TrashAnimatorListener(this, v, adapter.getCurrentPosition()) );

                set.start();
            }
        }
    }

    @Override
    public void onStartScale() {
        foregroundVisible = photoView.getForegroundVisible();
        photoView.setForegroundVisible(false);
    }

    @Override
    public void onEndScale() {
        photoView.postDelayed(new ForegroundVisibilityRunnable(this, photoView), 200);
    }
}
