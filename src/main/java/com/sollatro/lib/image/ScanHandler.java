package com.sollatro.lib.image;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;

class ScanHandler extends Handler {
	final ImageSwitcherActivity activity;
	
	ScanHandler(ImageSwitcherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Once the scan finishes, folderImages always holds at least the "全部" key, so message 1
		// from loadImages passes this check. The progress dialog is dismissed here, or at destroy.
		if (msg.what == 1&&activity.folderImages!=null&&!activity.folderImages.isEmpty()) {
			activity.currentImages.clear();
			activity.currentImages.addAll((Collection) activity.folderImages.get("全部"));
			activity.currentFolder = "全部";
			activity.imageAdapter.notifyDataSetChanged();
			activity.folderAdapter.notifyDataSetChanged();
			activity.progressDialog.dismiss();
			activity.updateFolderTitle();
		}
	}
}
