/*
 * Opens the registration agreement in WebViewActivity when the view is clicked, passing the title
 * text as extra_first and the registrationInfo URL as extra_second.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.http.HttpUrlStore;
import com.renvotor.ask.android.activity.WebViewActivity;

/**
 * 注册协议
 */
class RegisterAgreementClickListener implements View.OnClickListener {
	private RegisterActivity activity;

	RegisterAgreementClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);

		intent.putExtra("extra_first", "《用户注册协议》");
		// The URL is looked up at click time, so it reflects whatever HttpUrlStore holds at that
		// moment.
		intent.putExtra("extra_second",
				HttpUrlStore.getUrl("registrationInfo"));

		activity.startActivity(intent);
	}
}
