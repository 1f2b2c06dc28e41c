/*
 * Click handler on the three-scale photo tab that opens the camera in still-image mode through the
 * fragment.
 */
package com.norrinia.poppo;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class ThreeScaleCameraLaunchClickListener implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    ThreeScaleCameraLaunchClickListener(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starts the platform still-image camera; startActivity brings no result back here.
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        // Fragment.startActivity needs the fragment to be attached to an activity when the click
        // arrives.
        this.fragment.startActivity(intent);
    }
}
