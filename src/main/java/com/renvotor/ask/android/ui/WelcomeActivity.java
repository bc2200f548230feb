/*
 * First-run welcome pager. onCreate records in AppPrefs that the welcome pages were shown, then
 * attaches a WelcomeAdapter, a page-change listener and a click listener to the ViewPager.
 * goToMain opens MainActivity and finishes this screen, taking it off the back stack.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.sollatro.lib.ui.BaseActivity;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.AppPrefs;
import com.renvotor.ask.android.ui.home.MainActivity;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    // 当前页号
    int currentPage;

    final void goToMain() {
        Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_welcome);

        // The flag is saved before the pages are built, so leaving this screen early still counts
        // as shown.
        AppPrefs.getInstance().setWelcomePageShown(true);

        // 欢迎界面
        ViewPager viewPager = (ViewPager) findViewById(R.id.task_pager);

        // 对应的适配器
        WelcomeAdapter adapter = new WelcomeAdapter(this, this);

        // 设置适配器
        viewPager.setAdapter(adapter);

        // 页卡切换监听
        viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));

        // 点击事件
        viewPager.setOnClickListener(new WelcomeButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
