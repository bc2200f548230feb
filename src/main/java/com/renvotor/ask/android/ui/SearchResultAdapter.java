/*
 * Draws each AskItem of the search results as a row. It reuses or inflates the row layout,
 * alternates two background colors, shows the topic through StringUtils.toDisplayText and the item
 * image, and routes row clicks to the item event listener with the row position.
 */
package com.renvotor.ask.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.AskItem;

import java.util.List;

class SearchResultAdapter extends ItemAdapter {
	
	final SearchActivity activity;
	
	public SearchResultAdapter(SearchActivity activity, Context context, OnItemEventListener itemEventListener, List<?> items) {
		super(context, itemEventListener, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskItem item = (AskItem) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_search_list_item, null);
		}
		
		// Even rows take the first color and odd rows the second, so rows 0, 2 and 4 share one
		// shade. The color is set on every call because a reused view still carries the shade of
		// its old position.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.home_list_item_bg_0));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.home_list_item_bg_1));
		}
	
		((TextView) convertView.findViewById(R.id.title)).setText(StringUtils.toDisplayText(item.topic));
		
		ImageView subjectImage = (ImageView) convertView.findViewById(R.id.subjectImage);
		ImageHelper.displayImageWithPlaceholder(item.imageUrl, subjectImage, R.drawable.a_category_default);
		
		bindItemClick(convertView, new ItemInfo(position));

		return convertView;
	}
}
