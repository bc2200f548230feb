/*
 * Grid adapter that shows each image URL as a cell sized from the screen width. The constructor
 * reads the display width once, and getView gives each newly inflated cell a three-per-row width
 * and a 16:9 height before loading the image with a placeholder.
 */
package com.renvotor.ask.android.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.AppExitUtils;
import com.renvotor.ask.android.R;

import java.util.List;

class ImageGridAdapter extends ItemAdapter {

    final ImageGridViewActivity activity;

    private int screenWidth;

    public ImageGridAdapter(ImageGridViewActivity activity,Context ctx, OnItemEventListener onItemEventListener,
                            List list) {

		super(ctx, onItemEventListener, list);
        this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        String item = (String) items.get(position);
		ImageView imageView = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.image_gridview_item, null);

            // Width leaves room for four 15dp gaps across three columns. On a 1080px screen where
            // 15dp is 45px, (1080 - 180) / 3 = 300.
            int width = (screenWidth - AppExitUtils.dipToPx(activity, 15.0F) * 4)/3;

            // Integer math truncates, so a width of 300 gives a height of 168 rather than 168.75.
            int height = width*9/16;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,height);

            // Layout params are set only when a view is freshly inflated; recycled views keep the
            // size they already have.
            convertView.setLayoutParams(params);
		}
		// The root of the inflated item layout is cast directly to an ImageView and returned as
		// the cell.
		imageView = (ImageView) convertView;
        ImageHelper.displayImageWithPlaceholder(item , imageView, R.drawable.a_task_default_big);
		return imageView;

	}
}
