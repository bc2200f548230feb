package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.common.RequestCallback;

class PayAccountCallback extends RequestCallback {
    final MoneyOutActivity activity;

    PayAccountCallback(MoneyOutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean checkResult(HttpRequest request, Object response) {
        boolean result = super.checkResult(request, response);
        try {
            // The account fields are copied only when getResultCode() equals "0000". Any exception is
            // logged, so the base result is still returned.
            if ("0000".equals(request.getResultCode())) {
                activity.payAccount = JsonUtil.getString(request.getJsonBody(), "payAccount");
                activity.payAccountName = JsonUtil.getString(request.getJsonBody(), "payAccountName");
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }

    @Override
    public void onSuccess(HttpRequest request, Object response) {
        // super.onSuccess is not called. The views change only when a non-empty payAccount was
        // stored.
        if (StringUtils.isNotEmpty(activity.payAccount)) {
            activity.accountView.setText(activity.payAccount);
            activity.accountNameView.setText(activity.payAccountName);
        }
    }

}
