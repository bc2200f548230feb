/*
 * Renders the qualification grid. Each cell shows either the add image or the item's picture and
 * name, and the delete button appears only on the cell at selectedPosition. Clicks on the cell,
 * clicks on its delete button and long clicks on the cell all reach the item event listener with
 * the same position, and the listener tells them apart by view id.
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
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;

import java.util.List;

class ZiZhiGridAdapter extends ItemAdapter {
	
	final ZiZhiActivity activity;

	public ZiZhiGridAdapter(ZiZhiActivity activity, Context context, OnItemEventListener itemEventListener, final List<?> items) {
		super(context, itemEventListener, items);
		this.activity = activity;
	}
	
	/**
	 * -1 matches no position, so no delete button shows until setSelectedPosition picks a cell.
	 * notifyDataSetChanged then redraws every cell, so the old selection loses its button.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int pos) {
		selectedPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem item = (GridItem) items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.a_zizhi_image_item, null);
		}

		Logger.debug(item);
		
		ImageView imgView = (ImageView) convertView.findViewById(R.id.camara1);
		// The tag is rebuilt on every call, so a reused view carries its new position, for example
		// "del3" for position 3.
		imgView.setTag("del" + position);
		ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.delete1);
		TextView titleView = (TextView) convertView.findViewById(R.id.name);

		// type 1 is the "add" cell
		if (item.type == 1) {
			imgView.setImageResource(R.drawable.a_ask_add_btn);
			titleView.setVisibility(View.INVISIBLE);
		} else {
			ImageHelper.displayImageWithPlaceholder(item.imageURL, imgView, R.drawable.a_default_img);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(item.name);
		}

		if (selectedPosition == position) {
			deleteBtn.setVisibility(View.VISIBLE);
		} else {
			deleteBtn.setVisibility(View.GONE);
		}
		
		ItemInfo args = new ItemInfo(position);
		bindItemClick(deleteBtn, args);
		bindItemClick(convertView, args);
		bindItemLongClick(convertView, args);

		return convertView;
	}
}
