/*
 * Request callback for TopBackActivity whose onSuccess only defers to RequestCallback; the
 * callback itself never uses the stored activity.
 */
package com.renvotor.ask.android.activity;

import com.renvotor.ask.android.common.RequestCallback;
import com.sollatro.lib.http.HttpRequest;

class TopBackCallback extends RequestCallback {

    final TopBackActivity activity;

    TopBackCallback(TopBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        super.onSuccess(request, data);
    }

}
