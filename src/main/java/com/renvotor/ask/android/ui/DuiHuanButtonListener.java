/*
 * Submits the exchange for the activity's current contId on each click, with no check on the value
 * first.
 */
package com.renvotor.ask.android.ui;

import android.view.View;

class DuiHuanButtonListener implements View.OnClickListener {

    final DuiHuanActivity activity;

    DuiHuanButtonListener(DuiHuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitExchange(activity.contId);
    }
}
