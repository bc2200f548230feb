/*
 * Opens ImageViewPagerActivity over a fixed image list, starting at the position stored in the
 * clicked view's tag under R.string.id_tag_2.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;
import android.view.View;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.ImageViewPagerActivity;

import java.util.List;

/**
 * 图片预览点击事件监听
 */
class ImagePreviewClickListener implements View.OnClickListener {
    private final Activity activity;
    private final List images;

    ImagePreviewClickListener(Activity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer: a missing tag fails when it is unboxed, and a tag of
        // another type fails the cast.
        int position = (Integer) v.getTag(R.string.id_tag_2);
        ImageViewPagerActivity.start(this.activity, this.images, position);
    }
}
