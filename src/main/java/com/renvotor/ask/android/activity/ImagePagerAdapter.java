/*
 * Pager adapter with one zoomable photo page for each entry in the activity's imageList. Page
 * views are cached in a map keyed by position and are added to the container only when first
 * created. destroyItem does nothing, so pages stay attached and are reused. Each instantiateItem
 * call attaches a new tap listener and starts an image load whose listener drives that page's
 * spinner and long-press save.
 */
package com.renvotor.ask.android.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sollatro.lib.image.ImageHelper;
import com.renvotor.ask.android.R;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager 适配器
 */
class ImagePagerAdapter extends PagerAdapter {
    final ImageViewPagerActivity activity;

    /**
     * Keys are autoboxed Integer positions and values are the inflated page layouts.
     */
    public Map views = null;

    public ImagePagerAdapter(ImageViewPagerActivity activity) {
        this.activity = activity;
        views = new HashMap();
    }

    //销毁的时候调用
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public int getCount() {
        return activity.imageList.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {

        View imageLayout = (View)views.get(position);


        // A cached page is returned without being added again, which matches destroyItem never
        // removing it.
        if( imageLayout == null ) {
            imageLayout = LayoutInflater.from(activity).inflate(R.layout.v_image_pager_item, null);
            views.put(position, imageLayout);
            container.addView(imageLayout);
        }

        PhotoView imageView = (PhotoView) imageLayout
                .findViewById(R.id.imageView);

        imageView.setOnPhotoTapListener(new PhotoTapListener(this));

        final ProgressBar spinner = (ProgressBar) imageLayout
                .findViewById(R.id.loading);

        // The image load restarts on every call, even when the page comes from the cache.
        ImageHelper.displayImageWithPlaceholderListener(activity.imageList.get(position),
                imageView, R.drawable.a_task_default_big,
                new ImageLoadListener(this, spinner, imageView));

        return imageLayout;
    }

    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }



}
