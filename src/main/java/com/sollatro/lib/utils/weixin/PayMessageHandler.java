/*
 * Shows WxPayHelper.errorMessage as a toast for any message it handles; the field is read at
 * dispatch time, so an empty or null value shows nothing.
 */
package com.sollatro.lib.utils.weixin;

import android.os.Handler;
import android.os.Message;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;

class PayMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (StringUtils.isNotEmpty(WxPayHelper.errorMessage)) {
			ToastUtils.show(BaseApplication
					.getInstance(), WxPayHelper.errorMessage);
		}
	}

}
