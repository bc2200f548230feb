/*
 * When the out-money dialog reports result 1, submits the activity's current amount and account
 * through submitDiscount; every result returns false.
 */
package com.renvotor.ask.android.ui.money;

import com.renvotor.ask.android.widget.OutMoneyDialog;
import com.renvotor.ask.android.widget.OutMoneyDialogListener;

class PayConfirmListener implements OutMoneyDialogListener {
    final MoneyOutActivity activity;

    PayConfirmListener(MoneyOutActivity activity) {
        this.activity = activity;
    }

    public boolean onDialogResult(OutMoneyDialog dialog, int which) {
        if (which == 1) {
            activity.submitDiscount(activity.amount, activity.account);
        }
        return false;
    }

}
