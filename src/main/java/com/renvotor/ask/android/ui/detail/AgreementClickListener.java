/*
 * Click handler for the post screen that opens WebViewActivity with two string extras: a fixed
 * title in extra_first, and in extra_second the URL that HttpUrlStore returns for the taskAbout
 * key.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.http.HttpUrlStore;
import com.renvotor.ask.android.activity.WebViewActivity;

class AgreementClickListener implements View.OnClickListener {

	AgreementClickListener(PostAskActivity activity){
		mActivity = activity;
	}
	final PostAskActivity mActivity;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mActivity,WebViewActivity.class);
		intent.putExtra("extra_first", "《用户使用规范准则》");
		intent.putExtra("extra_second", HttpUrlStore.getUrl("taskAbout"));
		mActivity.startActivity(intent);
		
	}
}
