/*
 * When a refresh finishes, reads surplusCount from AppSession, converts it with
 * AppExitUtils.toInt, stores it on AddAskMoneyActivity and shows it in lastMoneyTxt.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.common.OnFinishListener;

class AddAskMoneyRefreshListener implements OnFinishListener {

	final AddAskMoneyActivity activity;

	AddAskMoneyRefreshListener(AddAskMoneyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		activity.surplusCount = AppExitUtils.toInt(AppSession.getInstance().getValue("surplusCount"));
		activity.lastMoneyTxt.setText(String.valueOf(activity.surplusCount));
	}

}
