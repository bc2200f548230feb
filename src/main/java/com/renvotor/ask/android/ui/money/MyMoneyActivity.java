/*
 * Hub screen for the user's coins. It shows the current balance and opens the record list, buy and
 * withdraw screens.
 */
package com.renvotor.ask.android.ui.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.Navigator;

/**
 * 我的财富值页面
 */
public class MyMoneyActivity extends TopBackActivity implements View.OnClickListener {

    TextView moneyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mymoney);
        this.setTitleText("我的财富值");

        findViewById(R.id.myMoney).setOnClickListener(this);
        findViewById(R.id.inMoney).setOnClickListener(this);
        findViewById(R.id.outMoney).setOnClickListener(this);
        moneyView = (TextView) findViewById(R.id.moneyTxt);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the balance cached in AppSession at once, then asks Navigator.loadMyCount for a
        // fresh count with a SurplusRefresher bound to this screen. Since onResume also runs on
        // return from the other screens, this repeats after each visit.
        moneyView.setText(AppSession.getInstance().getString("surplusCount"));
        Navigator.loadMyCount(MyMoneyActivity.this, new SurplusRefresher(this), false);
    }

    /**
     * Routes by view id: myMoney opens the record list, inMoney the buy screen, outMoney the
     * withdraw screen.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.myMoney) {
            startActivity(new Intent(MyMoneyActivity.this, MoneyDetailListActivity.class));
        } else if (view.getId() == R.id.inMoney) {
            startActivity(new Intent(this, MoneyInActivity.class));
        } else if (view.getId() == R.id.outMoney) {
            startActivity(new Intent(this, MoneyOutActivity.class));
        }
    }
}
