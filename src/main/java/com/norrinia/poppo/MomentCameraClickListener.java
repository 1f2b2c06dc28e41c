/*
 * Fires an implicit still-image camera intent through the moment fragment, so whichever camera app
 * answers handles the capture. No result is requested back.
 */
package com.norrinia.poppo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Launches the system still-image camera from the moment tab.
 */
class MomentCameraClickListener implements View.OnClickListener {
	final PhotoTabMomentFragment fragment;

	MomentCameraClickListener(PhotoTabMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		// startActivity throws ActivityNotFoundException when no installed app handles this
		// intent.
		fragment.startActivity(cameraIntent);
	}
}
