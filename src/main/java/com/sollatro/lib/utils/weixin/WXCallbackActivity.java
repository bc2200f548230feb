/*
 * Activity base for WeChat SDK callbacks: both the first launch intent and any later intent go to
 * WxPayHelper.api. The API then calls onReq or onResp, which are empty here.
 */
package com.sollatro.lib.utils.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Base of the activity WeChat opens with its answer: hands the intent to the registered API,
 * which calls back onReq or onResp.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// register is called before api is used. onNewIntent skips this step and uses the api that
		// onCreate already prepared.
		WxPayHelper.register();
		WxPayHelper.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent that was handled last.
		setIntent(intent);
		WxPayHelper.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
