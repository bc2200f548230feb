/*
 * Opens the exchange dialog for the tapped goods and keeps at most one open by dismissing the
 * previous one stored in MallActivity.exchangeDialog.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.model.Goods;

class MallItemClickListener implements OnItemEventListener {

    final MallActivity activity;

    MallItemClickListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int itemPosition, int resId, int position) {
        Goods goods = (Goods) activity.items.get(itemPosition);
        if (activity.exchangeDialog != null) {
            activity.exchangeDialog.dismiss();
        }
        // itemPosition both picks the goods from activity.items and sets the dialog border,
        // matching the row's own border.
        activity.exchangeDialog = new ExchangeDialog(activity, activity, goods, itemPosition);
        activity.exchangeDialog.show();

    }

    @Override
    public void onItemLongClick(View view, int itemPosition, int resId, int position) {

    }

}
