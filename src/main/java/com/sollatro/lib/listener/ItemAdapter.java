/*
 * Base list adapter that holds the item list and binds row views to one shared click listener and
 * one shared long-click listener. Those listeners read the row's ItemInfo back from a view tag and
 * forward it to the OnItemEventListener.
 */
package com.sollatro.lib.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.sollatro.lib.res.StringIds;

import java.util.List;

public abstract class ItemAdapter extends BaseAdapter {

	public static final int tagKey = StringIds.tagKey;

	public List items = null;
	protected OnItemEventListener callback = null;
	protected Context context = null;
	protected LayoutInflater inflater = null;
	private ItemClickListener clickListener = null;
	private ItemLongClickListener longClickListener = null;

	public ItemAdapter(Context context, OnItemEventListener callback, List items) {
		this.items = items;
		this.callback = callback;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Without a callback nothing is bound; the listener is created once and reused for every row.
	 */
	public void bindItemClick(View v, ItemInfo info) {
		if (null != callback) {
			if (clickListener == null)
				clickListener = new ItemClickListener(callback);
			v.setTag(tagKey, info);
			v.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Null empties the current list in place, which also clears it for any other holder of it;
	 * otherwise the given list is used as is, not copied.
	 */
	public void setItems(List items){
		if(items == null) {
			if (this.items != null)
				this.items.clear();
		} else
			this.items = items;
		notifyDataSetChanged();
	}

	public void bindItemLongClick(View v, ItemInfo info) {
		if (null != callback) {
			if (longClickListener == null)
				longClickListener = new ItemLongClickListener(callback);
			v.setTag(tagKey, info);
			v.setOnLongClickListener(longClickListener);
		}
	}

	@Override
	public int getCount() {

		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}



}
