package com.norrinia.poppo;

import android.content.Intent;
import android.view.View;

class CameraLaunchClickListener2 implements View.OnClickListener {
    final PhotoTabThreeScaleFragment fragment;

    CameraLaunchClickListener2(PhotoTabThreeScaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Starts the platform still-image camera; startActivity brings no result back here.
        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        this.fragment.startActivity(intent);
    }
}
