/*
 * When the confirm dialog reports button index 1, asks MoneyOutActivity to check the discount for
 * its current amount; every click returns false.
 */
package com.renvotor.ask.android.ui.money;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.ConfirmDialogListener;

class OutMoneyConfirmListener implements ConfirmDialogListener {
    final MoneyOutActivity activity;

    OutMoneyConfirmListener(MoneyOutActivity activity) {
        this.activity = activity;
    }

    public boolean onButtonClick(ConfirmDialog dialog, int which) {
        if (which == 1) {
            activity.checkDiscount(activity.amount);
        }
        return false;
    }

}
