/*
 * Re-exports the R.id values of the views the library looks up in its layouts: the dialog parts,
 * the image grid and its item parts, the folder list parts and the upload notification's icon,
 * title and progress bar. Each constant is only an id; finding the view still needs the layout
 * that declares it.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

/**
 * View ids of the library's layouts; loadingText and loadingSubText are PullToRefresh's header
 * texts.
 */
public final class ViewIds {

	public static final int content = R.id.content;
	public static final int title = R.id.title;
	public static final int ok = R.id.ok;
	public static final int cancel = R.id.cancel;
	public static final int message = R.id.message;
	public static final int image = R.id.image;
	public static final int checkBox = R.id.checkBox;
	public static final int imageGrid = R.id.imageGrid;
	public static final int folderTitle = R.id.folderTitle;
	public static final int folderImage = R.id.folderImage;
	public static final int folderName = R.id.folderName;
	public static final int folderCount = R.id.folderCount;
	public static final int notificationIcon = R.id.notificationIcon;
	public static final int notificationTitle = R.id.notificationTitle;
	public static final int notificationProgress = R.id.notificationProgress;
	public static final int loadingText = R.id.pull_to_refresh_text;
	public static final int loadingSubText = R.id.pull_to_refresh_sub_text;
}
