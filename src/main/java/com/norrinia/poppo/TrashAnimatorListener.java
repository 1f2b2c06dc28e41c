package com.norrinia.poppo;

import android.animation.Animator;

import com.norrinia.poppo.lib.view.photoview.PhotoView;

class TrashAnimatorListener implements Animator.AnimatorListener {

	private final PhotoView photoView;

	private final int position;

	final PhotoDragScaleListener controller;

	TrashAnimatorListener(PhotoDragScaleListener controller, PhotoView photoView, int position) {
		this.controller = controller;
		this.photoView = photoView;
		this.position = position;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		final PhotoView pv = (PhotoView) (photoView.findViewById(R.id.photoview));
		// The content id is reset before the page is removed. The position used is that of the
		// page shown when the photo was dropped.
		pv.content_id = 0L;
		controller.adapter.detailDelegate.moveToTrash(position);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
