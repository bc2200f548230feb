/*
 * Records the current app version code as the init flag only when the base parse sees code "0000".
 * A failed init leaves the flag unchanged, so AppStarter sends the request again on its next call.
 */
package com.renvotor.ask.android.common;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.DeviceUtils;

/**
 * <p>
 * 初始化设备回调
 * </p>
 *
 */
class InitEquipmentCallback extends RequestCallback {

    @Override
    public boolean parseResponse(HttpRequest r, Object obj) {
        boolean ret = super.parseResponse(r, obj);
        if (ret) {
            AppPrefs.getInstance().setInitFlag(DeviceUtils.getVersionCode());
        }
        return ret;
    }
}
