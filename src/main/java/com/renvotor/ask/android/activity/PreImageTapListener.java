/*
 * Tap handler for the preview photo that passes a single tap on the image to PreImageViewActivity
 * by calling doBack with a null argument.
 */
package com.renvotor.ask.android.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PreImageTapListener implements OnPhotoTapListener {

    final PreImageViewActivity activity;

    PreImageTapListener(PreImageViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.doBack(null);
    }
}
