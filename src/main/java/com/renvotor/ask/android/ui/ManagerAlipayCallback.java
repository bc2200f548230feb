/*
 * Loads the saved payment account for the account-management screen. parseResponse stores
 * payAccount and payAccountName on the activity when the result code is "0000", and onSuccess
 * copies them into the name and account text views.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.common.RequestCallback;

/**
 * 支付宝
 */
class ManagerAlipayCallback extends RequestCallback {

    final ManagerAlipayActivity activity;

    ManagerAlipayCallback(ManagerAlipayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean parseResponse(HttpRequest request, Object result) {
        boolean validSession = super.parseResponse(request, result);

        try {
            String resultCode = request.getResultCode();
            if ("0000".equals(resultCode)) {
                activity.payAccount = JsonUtil.getString(request.getJsonBody(), "payAccount");
                activity.payAccountName = JsonUtil.getString(request.getJsonBody(), "payAccountName");
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }

        return validSession;
    }

    @Override
    public void onSuccess(HttpRequest request, Object result) {
        // The labels are filled only when an account number came back; an empty or missing
        // payAccount leaves both views as they were.
        if (StringUtils.isNotEmpty(activity.payAccount)) {
            activity.nameText.setText(activity.payAccountName);
            activity.accountText.setText(activity.payAccount);
        }
    }
}
