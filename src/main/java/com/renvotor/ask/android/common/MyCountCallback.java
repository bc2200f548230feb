/*
 * Handles the getMyCount response sent by Navigator.loadMyCount. After the base code check passes,
 * it copies every top-level key of the response JSON into AppSession as a string. onFinish then
 * notifies the optional OnFinishListener.
 */
package com.renvotor.ask.android.common;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;

import java.util.Iterator;

import org.json.JSONObject;

class MyCountCallback extends RequestCallback {

    private final OnFinishListener listener;

    MyCountCallback(OnFinishListener listener) {
        super();
        this.listener = listener;
    }


    @Override
    public boolean parseResponse(HttpRequest r, Object obj) {
        boolean ret = super.parseResponse(r, obj);
        if (ret) {
            JSONObject rs = r.getJsonBody();
            // Every key is copied with no filtering by name, so code and msg are stored in
            // AppSession too.
            Iterator<String> it = rs.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = JsonUtil.getString(rs, key);
                Logger.log("key---" + key + "---value---" + value);
                AppSession.getInstance().putString(key, value);
            }
        }
        return ret;
    }

    @Override
    public void onFinish(HttpRequest request, Object data) {
        super.onFinish(request, data);
        // The listener is optional and is called only when parseResponse returned true.
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        // Errors get only the base toast and code 0001 handling; the listener is not called on
        // this path.
        super.onError(request, data);
    }
}
