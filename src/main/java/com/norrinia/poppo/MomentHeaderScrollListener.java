package com.norrinia.poppo;

import com.norrinia.poppo.view.ParallaxHeaderListView;

class MomentHeaderScrollListener implements
		ParallaxHeaderListView.OnHeaderScrollChangedListener {
	final PhotoTabMomentContentFragment fragment;

	MomentHeaderScrollListener(PhotoTabMomentContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderScrollChanged(float progress, int height,
									  int scrollPosition) {
		LogU.d("PhotoTabMomentContentFragment", "[onHeaderScrollChanged]");

		// The header title moves up by the same amount as the scroll position.
		fragment.setHeaderTitleContainerTrans(fragment.headerTitleContainer,
				-scrollPosition);

		// Fade range is the header height minus the action bar height; the fraction is capped at 1
		// beyond that. E.g. height 400 and bar 100 give 300, and scroll 150 gives 0.5, so the
		// alpha is 127.
		int max = height - fragment.getActivity().getActionBar().getHeight();
		float scrolledFraction = (float) scrollPosition / (float) max;
		if (scrolledFraction > 1) {
			scrolledFraction = 1;
		}
		// cosine ease-in-out
		float bgAlpha = (1 - (float) Math.cos(scrolledFraction * Math.PI)) * 0.5f;
		fragment.actionBarAlpha = (int) (bgAlpha * 255);
		LogU.d("PhotoTabMomentContentFragment", "set alpha: "
				+ fragment.actionBarAlpha);
		// The title fades three times as fast and reaches 0 at a bar alpha of 85.
		fragment.headerTitle
				.setAlpha(1.0F - fragment.actionBarAlpha * 3.0F / 255.0F);
		fragment.updateActionBarAlpha(fragment.actionBarAlpha);
	}
}
