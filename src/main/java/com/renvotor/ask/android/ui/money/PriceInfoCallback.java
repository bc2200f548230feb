/*
 * Loads price settings for MoneyOutActivity. Only when the base check passes does checkResult copy
 * the price bounds, remaining count, description and a coin rate into activity fields. onSuccess
 * then enables the out-money button and fills the title, description and remaining-count views
 * from those fields. onFailure closes the activity.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class PriceInfoCallback extends RequestCallback {
    final MoneyOutActivity activity;

    PriceInfoCallback(MoneyOutActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean checkResult(HttpRequest request, Object response) {
        boolean success = super.checkResult(request, response);
        if (success) {
            JSONObject json = request.getJsonBody();
            float coinNumber = JsonUtil.getFloat(json, "coinNumber");
            float rmbNumber = JsonUtil.getFloat(json, "rmbNumber");
            activity.startPrice = JsonUtil.getDouble(json, "startPrice");
            activity.endPrice = JsonUtil.getDouble(json, "endPrice");
            activity.maxAmount = JsonUtil.getDouble(json, "surplusCount");
            activity.desc = JsonUtil.getString(json, "desc");
            // The body carries line breaks as a backslash followed by n; this turns them into real
            // newlines before the text reaches the description view.
            activity.desc = activity.desc.replace("\\n", "\n");
            activity.coinRate = coinNumber * rmbNumber;
        }
        return success;
    }

    public void onSuccess(HttpRequest request, Object response) {
        super.onSuccess(request, response);
        activity.findViewById(R.id.outMoneyBtn).setOnClickListener(activity);
        // The title shows how many coins make one unit. With coinRate 0.01, (int)(1/0.01) is 100,
        // so the text reads "100财富值=1人民币".
        activity.coinTitleView.setText(new StringBuilder().append((int) (1f / activity.coinRate)).append("财富值").append("=1人民币").toString());
        activity.coinDescView.setText(new StringBuilder().append(activity.desc).toString());
        activity.coinLastView.setText(new StringBuilder().append(activity.maxAmount).toString());
    }

    public void onFailure(HttpRequest request, Object response) {
        super.onFailure(request, response);
        activity.finish();
    }

}
