/*
 * On a finish signal, shows the session's surplusCount string in the mall's balance text;
 * ExchangeDialog parses the same value as the balance.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.common.OnFinishListener;

class MallBalanceListener implements OnFinishListener {

    final MallActivity activity;

    MallBalanceListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.valueText.setText(AppSession.getInstance().getString("surplusCount"));
    }
}
