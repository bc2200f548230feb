/*
 * Collects the layout ids of the confirm and loading dialogs, the image switcher and its items,
 * the folder list and its rows, and the upload notification, as constants named in camel case.
 */
package com.sollatro.lib.res;

import com.sollatro.lib.R;

public final class LayoutIds {

	public static final int confirmDialog = R.layout.confirm_dialog;
	public static final int loadingDialog = R.layout.loading_dialog;
	public static final int imageSwitcher = R.layout.image_switcher;
	public static final int imageItem = R.layout.image_item;
	public static final int folderList = R.layout.folder_list;
	public static final int folderItem = R.layout.folder_item;
	public static final int uploadNotification = R.layout.upload_notification;
}
