/*
 * Removes one image slot from the manager's list and container when its delete control is tapped,
 * and shows the add button again once fewer than three slots remain.
 */
package com.renvotor.ask.android.widget;

import android.view.View;

/**
 * 删除图片监听
 */
class DeleteClickListener implements View.OnClickListener {

	final PostImageManager owner;
	private final View imageView;

	DeleteClickListener(PostImageManager owner, View imageView) {
		this.owner = owner;
		this.imageView = imageView;

	}

	@Override
	public void onClick(View v) {
		owner.imageViews.remove(imageView);
		owner.container.removeView(imageView);
		if (this.owner.imageViews.size() < 3) {
			owner.addButton.setVisibility(View.VISIBLE);
		}
	}
}
