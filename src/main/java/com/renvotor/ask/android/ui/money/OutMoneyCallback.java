/*
 * Closes MoneyOutActivity after its request succeeds; only onSuccess is overridden.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.common.RequestCallback;

class OutMoneyCallback extends RequestCallback {
    /**
     * Supplies the toast context and is finished on success.
     */
    final MoneyOutActivity activity;

    OutMoneyCallback(MoneyOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpRequest request, Object response) {
        // The base success step runs before the toast and finish.
        super.onSuccess(request, response);
        // Shows the request.getMessage() text as a toast, then closes the screen. Failures keep the
        // base handling.
        ToastUtils.show(activity.getBaseContext(), request.getMessage());
        activity.finish();
    }

}
