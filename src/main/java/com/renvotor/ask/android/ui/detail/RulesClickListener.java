/*
 * On click, opens WebViewActivity from PostAnswerActivity. It puts a fixed title string in
 * "extra_first" and the URL that HttpUrlStore holds under "taskAbout" in "extra_second". The
 * activity is started without asking for a result.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.view.View;

import com.sollatro.lib.http.HttpUrlStore;
import com.renvotor.ask.android.activity.WebViewActivity;

class RulesClickListener implements View.OnClickListener {

    final PostAnswerActivity activity;

    RulesClickListener(PostAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("extra_first", "《用户使用规范准则》");
        intent.putExtra("extra_second", HttpUrlStore.getUrl("taskAbout"));
        this.activity.startActivity(intent);
    }
}
