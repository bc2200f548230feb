package com.renvotor.ask.android.widget;

import android.view.View;

import com.renvotor.ask.android.activity.ImageViewPagerActivity;

class TaskImageClickListener implements View.OnClickListener {
	final TaskImageAdapter adapter;

	TaskImageClickListener(TaskImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold an Integer index into adapter.bigImageUrls; any other tag
		// throws here.
		int index = (Integer) v.getTag();
		ImageViewPagerActivity.start(adapter.activity, adapter.bigImageUrls, index);
	}
}
