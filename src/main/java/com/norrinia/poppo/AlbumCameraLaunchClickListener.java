/*
 * A click starts the system's still-image camera activity through the album fragment, which must
 * be attached at that moment; no result is asked for.
 */
package com.norrinia.poppo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Launches the system still-image camera from the album tab.
 */
class AlbumCameraLaunchClickListener implements View.OnClickListener {
	final PhotoTabAlbumFragment albumFragment;

	AlbumCameraLaunchClickListener(PhotoTabAlbumFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public void onClick(View v) {
		Intent cameraIntent = new Intent(
				MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		albumFragment.startActivity(cameraIntent);
	}
}
