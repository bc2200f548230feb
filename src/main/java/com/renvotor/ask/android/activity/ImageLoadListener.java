/*
 * Tracks the image load for one pager page. The page's spinner is shown on start and hidden
 * however the load ends, and the activity's save view is hidden on start, failure and cancel. A
 * long-click listener is attached to the photo only on successful completion, so the save dialog
 * can be opened only for an image that loaded.
 */
package com.renvotor.ask.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvotor.ask.android.R;

import uk.co.senab.photoview.PhotoView;

class ImageLoadListener implements ImageLoadingListener {

    final ImagePagerAdapter adapter;

    private final  ProgressBar progressBar ;
    private final  PhotoView photoView;

    ImageLoadListener(ImagePagerAdapter adapter, ProgressBar progressBar, PhotoView photoView){
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.photoView = photoView;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
        adapter.activity.findViewById(R.id.save).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        // Passing this listener lets the long-click handler reach the activity through
        // adapter.activity. This method leaves the save view's visibility unchanged.
        photoView.setOnLongClickListener(new PhotoLongClickListener(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        adapter.activity.findViewById(R.id.save).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
        adapter.activity.findViewById(R.id.save).setVisibility(View.GONE);
    }
}
