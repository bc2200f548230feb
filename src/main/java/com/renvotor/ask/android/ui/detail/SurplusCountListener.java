/*
 * Finish listener for the post screen that, when notified, copies the string stored in AppSession
 * under surplusCount into the post_notice text view.
 */
package com.renvotor.ask.android.ui.detail;

import android.widget.TextView;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.OnFinishListener;

class SurplusCountListener implements OnFinishListener {

	SurplusCountListener(PostAskActivity activity){
		mActivity = activity;
	}
	final PostAskActivity mActivity;
	@Override
	public void onFinished() {
		TextView textView=(TextView) mActivity.findViewById(R.id.post_notice);
		// Shows whatever the session holds at that moment, read on each call.
		textView.setText(AppSession.getInstance().getString("surplusCount"));
	}
}
