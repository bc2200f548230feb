/*
 * Finish listener for MyMoneyActivity; when called, it shows the session's stored surplusCount
 * string in the activity's money view.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.common.OnFinishListener;

class SurplusRefresher implements OnFinishListener {
    final MyMoneyActivity activity;

    SurplusRefresher(MyMoneyActivity activity) {
        this.activity = activity;
    }

    public void onFinished() {
        activity.moneyView.setText(AppSession.getInstance().getString("surplusCount"));
    }
}
