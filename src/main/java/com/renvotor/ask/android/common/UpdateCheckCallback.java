/*
 * Handles the checkUpdate response started by AppStarter. parseResponse packs the "update" object
 * into an UpdateInfo and stores it in the request extras under "ver". onFinish hands that info and
 * the server msg to UpgradeActivity.openUpdate. Errors are surfaced only for a manual check.
 */
package com.renvotor.ask.android.common;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.update.UpdateInfo;
import com.sollatro.lib.update.UpgradeActivity;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;

import org.json.JSONObject;

class UpdateCheckCallback extends RequestCallback {

    private final Activity activity;

    private final boolean isManual;

    UpdateCheckCallback(Activity activity, boolean isManual) {
        super();
        this.activity = activity;
        this.isManual = isManual;
    }


    @Override
    public boolean parseResponse(HttpRequest r, Object data) {

        try {
            JSONObject json = r.getJsonBody();

            if (json != null) {

                // The UpdateInfo is built and stored before the base code check, so it is present
                // in the extras even when the code is not "0000".
                JSONObject update = json.optJSONObject("update");

                // 封装更新信息，直接传递对象
                UpdateInfo info = new UpdateInfo();
                info.setUrl(JsonUtil.getString(update, "url"));
                info.setContent(JsonUtil.getString(update, "desc"));
                info.setSize(JsonUtil.getLong(update, "size"));
                info.setVersionName(JsonUtil.getString(update, "version"));
                info.setFlag(JsonUtil.getInt(update, "flag"));
                r.getExtras().put("ver", info);

            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // The return value still comes only from the base check for code "0000".
        return super.parseResponse(r, data);
    }

    @Override
    public void onFinish(HttpRequest request, Object data) {
        super.onFinish(request, data);
        // The info is null when nothing was stored under "ver". message carries the server msg for
        // display.
        UpgradeActivity.openUpdate((UpdateInfo) request.getExtras().get("ver"), activity,
                System.currentTimeMillis(), isManual, request.getMessage());
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        // When isManual is false, an error gives no toast and no code 0001 handling.
        if (isManual) {
            super.onError(request, data);
        }
    }

}
