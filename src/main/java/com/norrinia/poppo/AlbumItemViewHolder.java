/*
 * Holds one album cell's thumbnail, name, count, video-icon and date views, along with its checked
 * state and position, tied to an album fragment.
 */
package com.norrinia.poppo;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumItemViewHolder {
		final PhotoTabAlbumFragment fragment;
		ImageView thumbnail;
		TextView nameView;
		TextView countView;
		ImageView videoIcon;
		TextView dateView;
		boolean checked;
		int position;

		AlbumItemViewHolder(PhotoTabAlbumFragment fragment) {
			this.fragment = fragment;
		}
	}
