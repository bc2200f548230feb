/*
 * Starts two requests through the HTTP library: a device init, sent only when the stored init flag
 * is behind the app version code, and an update check whose result is handled by
 * UpdateCheckCallback.
 */
package com.renvotor.ask.android.common;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.DeviceUtils;
import com.sollatro.lib.utils.Logger;

/**
 * 应用程序启基动器
 * 
 */

public class AppStarter {

    /**
     * 初始化设备
     *
     */
    public static void initEquipment(Activity activity) {
        // 如果未初始化，或系统升级到新版本，再次请求初始化协议
        if (AppPrefs.getInstance().getInitFlag() == 0
                || AppPrefs.getInstance().getInitFlag() < DeviceUtils.getVersionCode()) {
            // A fresh install has flag 0, so the request goes out and InitEquipmentCallback stores
            // the version code, say 12. Later starts skip it until an upgrade to 13 makes 12 < 13
            // true.
            Logger.debug("-------start---init---Equipment---");
            HttpRequest request = new HttpRequest();
            request.setUrl(HttpUrlStore.getUrl("initEquipment"));
            RequestCallback callback = new InitEquipmentCallback();
            new HttpTask(request, callback, activity);
        }
    }


    /**
     * isManual goes to both the task and the callback. When it is false, update errors are not
     * shown.
     */
    public static void checkUpdate(final Activity activity, boolean isManual) {
        UpdateCheckCallback callback = new UpdateCheckCallback(activity, isManual);
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("checkUpdate"));
        new HttpTask(request, callback, activity, isManual);

    }
}
