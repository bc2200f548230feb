/*
 * Receives the payment result that PayRunnable posts as message 1, wraps the string in PayResult
 * and picks a toast from its status. Status "9000" also finishes the activity passed in by
 * PaymentStarter. Messages run on the looper of the thread that built this handler.
 */
package com.sollatro.lib.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.widget.ToastUtils;

class PayResultHandler extends Handler {

    /**
     * Finished after a "9000" status and held for the handler's lifetime.
     */
    private final Activity activity;

    PayResultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            PayResult payResult = new PayResult((String) msg.obj);
            payResult.getMemo();
            String resultStatus = payResult.getResultStatus();

            // TextUtils.equals accepts null, so a missing status falls through to the last branch.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(BaseApplication.getInstance(), "");
                activity.finish();
            } else if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.show(BaseApplication.getInstance(), "");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(BaseApplication.getInstance(), "支付结果确认中!");

            } else {
                ToastUtils.show(BaseApplication.getInstance(), "");

            }
            break;
        }
        default:
            break;
        }
    }
}
