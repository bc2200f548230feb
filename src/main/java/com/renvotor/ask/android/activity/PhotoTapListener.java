/*
 * Tap handler for pager photos that passes a single tap on the image to the adapter's activity by
 * calling doBack with a null argument.
 */
package com.renvotor.ask.android.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

//点击图片消失
class PhotoTapListener implements OnPhotoTapListener {

    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.activity.doBack(null);
    }
}
