/*
 * Click handler for a drawable on an image view; it plays the item's video from its file path
 * given as a file URI.
 */
package com.norrinia.poppo;

import android.graphics.drawable.Drawable;

import com.norrinia.media.MediaInfo;
import com.norrinia.poppo.lib.view.foreground.FImageView;

    class VideoPlayClickListener implements FImageView.DrawableClickListener {
        final PhotoDetailPagerAdapter adapter;
        private final MediaInfo info;

        VideoPlayClickListener(PhotoDetailPagerAdapter pagerAdapter, MediaInfo mediaInfo) {
            adapter = pagerAdapter;
            info = mediaInfo;
        }

        @Override
        public void onClick(Drawable drawable) {
            String path = "file://" + info.path;
            LocalUtil.playVideo(adapter.mContext, path);
        }
    }
