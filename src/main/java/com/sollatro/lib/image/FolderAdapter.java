/*
 * Binds each ImageFolder in the list to one row of the folder list. A row shows the folder's first
 * image as a cover, loaded through ImageHelper with the placeholder while it loads, plus the
 * formatted name and the count followed by "张". Rows the list hands back for reuse are refilled
 * rather than inflated again.
 */
package com.sollatro.lib.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.ItemInfo;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.res.DrawableIds;
import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.ViewIds;
import com.sollatro.lib.utils.StringUtils;

import java.util.List;

class FolderAdapter extends ItemAdapter {
	final ImageSwitcherActivity activity;
	
	public FolderAdapter(ImageSwitcherActivity activity,Context context, OnItemEventListener listener, List list) {
		super(context, listener, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View cell, ViewGroup parent) {
		ImageFolder folder = (ImageFolder) items.get(position);
		if (cell == null) {
			cell = inflater.inflate(LayoutIds.folderItem, null);
		}
		ImageView coverView = (ImageView) cell.findViewById(ViewIds.folderImage);
		TextView titleView = (TextView) cell.findViewById(ViewIds.folderName);
		TextView countView = (TextView) cell.findViewById(ViewIds.folderCount);
		ImageHelper.displayImageWithPlaceholder("file:/" + folder.getFirstImage(), coverView,
				DrawableIds.imagePlaceholder);
		titleView.setText(StringUtils.format(folder.getName()));
		countView.setText(folder.getCount()+"张");
		// The click is bound again on every call, so a reused row reports its current position
		// rather than the one it was built for.
		bindItemClick(cell, new ItemInfo(position));
		return cell;
	}
}
