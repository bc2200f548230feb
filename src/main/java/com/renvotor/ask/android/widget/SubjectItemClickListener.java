/*
 * Returns the tapped subject to the caller: it puts the item under the extra key subjects, sets
 * RESULT_OK on the owner's activity and finishes that activity.
 */
package com.renvotor.ask.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

/**
 * 列表项点击事件
 */
class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final ASubjectAdapter owner;
	private final List subjects;

	SubjectItemClickListener(ASubjectAdapter owner, List subjects) {
		this.owner = owner;
		this.subjects = subjects;
	}
	
	/**
	 * 点击后事件的处理
	 */
	@Override
	public void onItemClick(AdapterView view, View convertView, int position,
			long id) {
		Intent intent = new Intent();
		// Each element must be Serializable, or this cast throws ClassCastException.
		intent.putExtra("subjects", (Serializable)subjects.get(position));
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
	}
	
}
