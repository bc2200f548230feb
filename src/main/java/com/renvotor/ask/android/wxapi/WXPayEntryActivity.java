/*
 * Handles a WeChat SDK response after the base callback has processed it: shows a toast, records
 * the outcome in MoneyInActivity.payDone, then closes the activity.
 */
package com.renvotor.ask.android.wxapi;

import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.weixin.WXCallbackActivity;
import com.sollatro.lib.widget.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.renvotor.ask.android.ui.money.MoneyInActivity;

public class WXPayEntryActivity extends WXCallbackActivity {
    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        try {
            // type 5 is the WeChat pay response
            if (resp.getType() == 5 && resp.errCode == 0) {
                ToastUtils.show(this, "微信支付成功!");
                // payDone is 1 only for a pay-type response with errCode 0; any other type or
                // error code sets it to 2.
                MoneyInActivity.payDone = 1;
            } else {
                MoneyInActivity.payDone = 2;

                ToastUtils.show(this, resp.errStr == null ? "微信支付失败！" : resp.errStr);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        finish();
    }
}
