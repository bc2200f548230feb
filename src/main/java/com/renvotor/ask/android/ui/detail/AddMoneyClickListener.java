/*
 * Opens AddAskMoneyActivity from AskNoAnswerDetailActivity with the task's rewardPrice as the
 * "addMoney" extra. It starts that activity for a result under request code 100001, so the reply
 * comes back to AskNoAnswerDetailActivity's onActivityResult with that code.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

import com.renvotor.ask.android.ui.AddAskMoneyActivity;

class AddMoneyClickListener implements View.OnClickListener {

    final AskNoAnswerDetailActivity activity;

    AddMoneyClickListener(AskNoAnswerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AddAskMoneyActivity.class);
        intent.putExtra("addMoney", this.activity.task.rewardPrice);
        this.activity.startActivityForResult(intent, 100001);
    }
}
