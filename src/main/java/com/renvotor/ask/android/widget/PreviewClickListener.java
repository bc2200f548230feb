/*
 * Opens PreImageViewActivity for a tapped image slot, passing the file path that
 * PostImageManager.setImage stored under id_tag_1.
 */
package com.renvotor.ask.android.widget;

import android.view.View;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.PreImageViewActivity;

/**
 * 点击事件监听
 */
class PreviewClickListener implements View.OnClickListener {

	final PostImageManager owner;
	private final View imageView;

	
	PreviewClickListener(PostImageManager owner, View imageView) {
		this.owner = owner;
		this.imageView = imageView;

	}

	@Override
	public void onClick(View v) {
		PreImageViewActivity.start(owner.activity, (String) this.imageView
				.getTag(R.string.id_tag_1));
	}
}
