/*
 * Backs an endlessly swiping ad banner in the center fragment. The constructor builds one image
 * view per ad up front, keyed by list index, and gives each an AdClickListener. Pager positions
 * are then mapped onto those views by position modulo the ad count. instantiateItem attaches a
 * view and counts a use, and destroyItem releases one use and detaches only at zero, so the pager
 * must call them in pairs.
 */
package com.renvotor.ask.android.ui.home;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollatro.lib.image.ImageHelper;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.ImageScales;
import com.renvotor.ask.android.model.AskItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AdPagerAdapter extends PagerAdapter {

    final CenterFragment fragment;
	Map views;
	int count;
	/**
	 * How many live pages show each ad's view: a view serves several positions, e.g. three ads swiped back.
	 */
	Map uses = new HashMap();
	Activity activity;
	List items;
	
	public AdPagerAdapter(CenterFragment fragment, Activity activity,List items)
	{
		views = null;
		this.fragment = fragment;
		this.activity = activity;
		this.items = items;
		// The item list must not be empty, since count is the modulus for every position.
		count = items.size();
		views = new HashMap();
		int i=0;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ImageView imageView;
			AskItem askItem = (AskItem)iterator.next();
			
			imageView = (ImageView)LayoutInflater.from(activity).inflate(R.layout.a_ads_img_pager_item, null);
			imageView.setScaleType(ImageScales.centerCrop);
			ImageHelper.displayImageWithPlaceholder(askItem.imageUrl, imageView, R.drawable.a_ad_default);
			imageView.setOnClickListener(new AdClickListener(this, askItem));
			
			views.put(i++, imageView);
		}
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		int i = position%count;
		ImageView imageView = (ImageView) views.get(i);		
		// The view leaves the pager only when no other live page shows it.
		int left = (Integer) uses.get(i) - 1;
		uses.put(i, left);
		if (left == 0)
			((ViewPager) container).removeView(imageView);
	}

	// endless paging; positions wrap around the item count
	@Override
	public int getCount() 
	{		
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		int i = position % count;
		ImageView imageView = (ImageView)views.get(i);
		// Example with two ads: positions 5 and 7 both map to index 1, so the second call finds
		// the view already attached and only raises its use count to 2.
		if (imageView.getParent() == null)
			((ViewPager) container).addView(imageView);
		uses.put(i, uses.containsKey(i) ? (Integer) uses.get(i) + 1 : 1);

		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == object;
	}
}
