/*
 * Handles the reply to a money-info request for MoneyOutActivity. checkResult copies the price,
 * realPrice and msg fields of the JSON body into one Bundle, and onSuccess hands that Bundle to
 * the activity's showDialogSafely with dialog id 231.
 */
package com.renvotor.ask.android.ui.money;

import android.os.Bundle;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.common.RequestCallback;

class MoneyInfoCallback extends RequestCallback {

    final MoneyOutActivity activity;

    /**
     * Reused by every checkResult call on this callback; each call overwrites the same three keys.
     */
    Bundle bundle = new Bundle();

    MoneyInfoCallback(MoneyOutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean checkResult(HttpRequest request, Object response) {
        boolean success = super.checkResult(request, response);
        // Fields are read whatever the base check returned; a price field of "12.5" is stored as
        // "12.5元".
        bundle.putString("money1", new StringBuilder().append(JsonUtil.getString(request.getJsonBody(), "price")).append("元").toString());
        bundle.putString("money2", new StringBuilder().append(JsonUtil.getString(request.getJsonBody(), "realPrice")).append("元").toString());
        bundle.putString("moneyinfo", JsonUtil.getString(request.getJsonBody(), "msg"));
        return success;
    }

    @Override
    public void onSuccess(HttpRequest request, Object response) {
        super.onSuccess(request, response);
        activity.showDialogSafely(231, bundle);
    }
}
