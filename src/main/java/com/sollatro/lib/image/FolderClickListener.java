package com.sollatro.lib.image;

import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;

import java.util.Collection;

class FolderClickListener implements OnItemEventListener {
	final ImageSwitcherActivity activity;
	
	FolderClickListener(ImageSwitcherActivity activity) {
		this.activity = activity;
	}

	/**
	 * position indexes activity.folders. The folder's name is also its key in folderImages, including
	 * "全部", so the grid switches to that folder's paths before the popup closes.
	 */
	@Override
	public void onItemClick(View v, int position, int item, int extra) {
		ImageFolder folder = (ImageFolder) activity.folders.get(position);
		activity.currentFolder = folder.getName();
		activity.updateFolderTitle();
		activity.currentImages.clear();
		activity.currentImages.addAll((Collection) activity.folderImages.get(activity.currentFolder));
		activity.imageAdapter.notifyDataSetChanged();
		activity.folderPopup.dismiss();
	}

	@Override
	public void onItemLongClick(View v, int position, int item, int extra) {
	}
}
