/*
 * Supplies one ImageView per image URL to a ViewPager and caches each page's view by position, so
 * a page seen again reuses its view. Every call reloads the URL, center-crops the image, tags the
 * view with its position and gives it a new TaskImageClickListener.
 */
package com.renvotor.ask.android.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollatro.lib.image.ImageHelper;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.ImageScales;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskImageAdapter extends PagerAdapter{
	//图片的集合
	List imageUrls;
	List bigImageUrls;
	Map viewCache = null;
	Activity activity;
	
	public TaskImageAdapter(Activity activity,List imageUrls,List bigImageUrls){
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.viewCache = new HashMap();
		this.bigImageUrls = bigImageUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = (ImageView)viewCache.get(position);
		// A view is added to the container only when it is first created; destroyItem leaves pages
		// where they are, so a cached view is still attached.
		if(view == null){
			view = (ImageView)LayoutInflater.from(activity).inflate(R.layout.task_img_pager_item, null);
			viewCache.put(position, view);
			container.addView(view);
		}
		
		view.setScaleType(ImageScales.centerCrop);
		
		ImageHelper.displayImageWithPlaceholder((String)imageUrls.get(position), view,R.drawable.a_task_default_big);
		view.setTag(position);
		
		view.setOnClickListener(new TaskImageClickListener(this));
		
		return view;
	}
}
