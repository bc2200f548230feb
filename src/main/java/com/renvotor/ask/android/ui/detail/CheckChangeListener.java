/*
 * Checked-state listener for the post screen that keeps a reference to the activity but reacts to
 * no change.
 */
package com.renvotor.ask.android.ui.detail;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	CheckChangeListener(PostAskActivity activity){
		mActivity = activity;
	}
	/**
	 * Stored only; onCheckedChanged never reads it.
	 */
	final PostAskActivity mActivity;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Nothing happens when the check state changes.
	}

}
