/*
 * Fills each grid cell with one image path from the activity's currentImages, loaded from the file
 * through ImageHelper. Each cell's checkbox is kept in step with activity.selectedImages, the list
 * of picked paths it shares with the activity. Checking or unchecking a box adds or removes the
 * path at that cell's position. The list passed to the constructor is refilled in place by
 * ScanHandler and FolderClickListener, which then call notifyDataSetChanged.
 */
package com.sollatro.lib.image;

import android.content.Context;
import android.graphics.Point;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollatro.lib.listener.ItemAdapter;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.res.DrawableIds;
import com.sollatro.lib.res.LayoutIds;
import com.sollatro.lib.res.ViewIds;

import java.util.List;

class ImageAdapter extends ItemAdapter {
	final ImageSwitcherActivity activity;
	private Point zeroPoint = new Point(0, 0);

	public ImageAdapter(ImageSwitcherActivity activity,Context context, OnItemEventListener listener, List list) {
		super(context, listener, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View cell, ViewGroup parent) {
		final String file = (String) items.get(position);
		if (cell == null) {
			cell = inflater.inflate(LayoutIds.imageItem, null);
		}
		final ImageView iv = (ImageView) cell.findViewById(ViewIds.image);
		final CheckBox checkBox = (CheckBox) cell.findViewById(ViewIds.checkBox);
		// The third argument is shown while the image loads and for an empty URI.
		ImageHelper.displayImageWithPlaceholder("file:/" + file, iv, DrawableIds.imagePlaceholder);
		checkBox.setVisibility(View.GONE);
		// A reused cell still carries the listener bound to its old position, and setChecked would
		// fire it and add or remove that other path; detaching it first prevents this.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(activity.selectedImages.contains(file));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// items.get(position) is read when the box changes, using the position captured
				// when the cell was last bound.
				if (!activity.selectedImages.contains(items.get(position))) {
					clearView(checkBox);
				}
				if (isChecked) {
					activity.selectedImages.add((String) items.get(position));
				} else {
					// selectedImages is a List, so remove drops the first equal path.
					activity.selectedImages.remove(items.get(position));
				}
			}
		});
		return cell;
	}

	private void clearView(View v) {
	}
}
