/*
 * Moves from the mall's exchange dialog to DuiHuanActivity for one chosen goods item, first
 * dismissing the dialog stored in MallActivity.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.model.Goods;

class ExchangeConfirmListener implements View.OnClickListener {

    private final Goods goods;
    final ExchangeDialog dialog;

    ExchangeConfirmListener(ExchangeDialog dialog, Goods goods) {
        this.dialog = dialog;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        if (dialog.activity.exchangeDialog != null) {
            dialog.activity.exchangeDialog.dismiss();
        }

        Intent myIntent = new Intent(dialog.activity, DuiHuanActivity.class);
        // The goods id, filled from the response field contId by MallCallback, is passed as the
        // extra named data.
        myIntent.putExtra("data", goods.id);
        dialog.activity.startActivity(myIntent);
    }
}
