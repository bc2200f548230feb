/*
 * Starts an Alipay payment on a new thread; the result handler is created on the caller's thread,
 * so call this from a thread with a looper.
 */
package com.sollatro.lib.utils.alipay;

import android.app.Activity;
import android.os.Handler;

public class PaymentStarter {
    public static void startPayment(final Activity activity, final String payInfo) {
        Handler payResultHandler = new PayResultHandler(activity);
        Runnable payRunnable = new PayRunnable(activity, payInfo, payResultHandler);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
