/*
 * Length listener for the post screen that writes the current text length into the showCountTxt
 * view as a counter, so a length of 37 shows as 37/140.
 */
package com.renvotor.ask.android.ui.detail;

import android.widget.TextView;

import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.LengthListener;

class PostAskCountListener implements LengthListener {

	PostAskCountListener(PostAskActivity activity){
		mActivity = activity;
	}
	final PostAskActivity mActivity;
	@Override
	public void onLengthChanged(long length) {
		// The view is looked up again on every change rather than cached.
		TextView viewCount=(TextView) mActivity.findViewById(R.id.showCountTxt);
		viewCount.setText(new StringBuilder().append(length).append("/").append(140).toString());
	}
}
