/*
 * Closes the mall's exchange dialog when tapped by dismissing whatever dialog MallActivity
 * currently holds in exchangeDialog, doing nothing if it holds none.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {

    final ExchangeDialog dialog;

    DialogCloseListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.activity.exchangeDialog != null) {
            dialog.activity.exchangeDialog.dismiss();
        }
    }
}
