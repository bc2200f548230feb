/*
 * Worker-thread body for an Alipay payment: it runs PayTask.pay on the order string and hands the
 * returned result string to the handler as message 1, the only code PayResultHandler acts on.
 */
package com.sollatro.lib.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    private final Activity activity;
    private final String payInfo;
    private final Handler handler;

    PayRunnable(Activity activity, String payInfo, Handler handler) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        PayTask aliPay = new PayTask(activity);
        String result = aliPay.pay(payInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
