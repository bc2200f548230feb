/*
 * Builds the mall's detail dialog for one goods item, showing image, name, price, description and
 * the user's balance. The exchange button is enabled only when the balance covers the price and
 * the item is not sold out. The close and confirm listeners reach this dialog through
 * MallActivity.exchangeDialog, which MallItemClickListener sets before showing it.
 */
package com.renvotor.ask.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.model.Goods;

class ExchangeDialog extends Dialog {

    final MallActivity activity;

    public ExchangeDialog(MallActivity activity, Context context, Goods goods, int position) {
        super(context, R.style.dialogTheme);
        this.activity = activity;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.a_mall_dialog);

        // The balance is the session string surplusCount parsed as an int; if it is missing or not
        // a number, the exception is logged and the balance stays 0, so any item priced above 0
        // counts as unaffordable.
        int myCount = 0;
        try {
            myCount = Integer.parseInt(AppSession.getInstance().getString("surplusCount"));
        } catch (Exception e) {
            Logger.log(e);
        }

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        TextView nameTxt = (TextView) findViewById(R.id.nameTxt);
        TextView countTxt = (TextView) findViewById(R.id.moneyTxt);
        TextView myCountText = (TextView) findViewById(R.id.moneyTxt2);
        TextView descText = (TextView) findViewById(R.id.descTxt);
        TextView btnText = (TextView) findViewById(R.id.actionBtn);

        // Uses the same getBorder(position) as MallAdapter, so the dialog's top matches the tapped
        // row.
        findViewById(R.id.mall_top_bg).setBackgroundResource(activity.getBorder(position));
        ImageHelper.displayImageWithPlaceholder(goods.imageUrl, imageView, R.drawable.a_category_default);
        nameTxt.setText(goods.name);
        countTxt.setText(goods.count + "");
        descText.setText(goods.description);
        myCountText.setText(myCount + "");

        // Price is checked before sold-out status, so price 500 with balance 300 shows the
        // insufficient label even for a sold-out item; only the enabled branch attaches a click
        // listener.
        if (goods.count > myCount) {
            btnText.setEnabled(false);
            btnText.setText("财富不足");
        } else if (goods.soldOut == 1) {
            btnText.setText("已兑完");
            btnText.setEnabled(false);
        } else {
            btnText.setText("前往兑换");
            btnText.setEnabled(true);
            btnText.setOnClickListener(new ExchangeConfirmListener(this, goods));
        }

        // 取消按钮
        findViewById(R.id.deleteImg).setOnClickListener(new DialogCloseListener(this));

        if (goods.soldOut == 1) {
            findViewById(R.id.noMallImg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noMallImg).setVisibility(View.GONE);
        }
    }

}
