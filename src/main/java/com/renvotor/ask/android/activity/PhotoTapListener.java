package com.renvotor.ask.android.activity;

import android.view.View;

import uk.co.senab.photoview.i;

//点击图片消失
class PhotoTapListener implements i {

    final ImagePagerAdapter adapter;

    PhotoTapListener(ImagePagerAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void a(View view, float x, float y) {
        // A tap anywhere on the photo closes the viewer the way the back action does.
        adapter.activity.doBack(null);
    }
}
