package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Type 1 and type 3 both sign in for today. Type 2 opens ZiZhiActivity, and type 4 returns
 * RESULT_OK and closes the task screen.
 */
class DoTaskButtonListener implements View.OnClickListener {

    final DoTaskAdapter adapter;

    DoTaskButtonListener(DoTaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DoTaskItem item = (DoTaskItem) v.getTag();
        // A view without an item tag does nothing.
        if (item != null) {
            if (item.type == 1) {// 签到
                adapter.activity.signToday();
            } else if (item.type == 2) {// 资质认证
                Intent intent = new Intent(adapter.activity, ZiZhiActivity.class);
                adapter.activity.startActivity(intent);
            } else if (item.type == 3) {
                adapter.activity.signToday();
            } else if (item.type == 4) {
                adapter.activity.setResult(Activity.RESULT_OK);
                adapter.activity.finish();
            }
        }
    }
}
