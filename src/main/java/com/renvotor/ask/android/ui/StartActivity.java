/*
 * Splash screen. On creation it sets up analytics, stores the screen size in the session, shows
 * the start layout and requests the loading page, whose response goes to StartLoadingCallback.
 * JPush is told of every pause and resume.
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.KyApplication;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

/**
 * 启动页面
 */
public class StartActivity extends TopBackActivity {

    Handler splashHandler = new StartHandler(this);

    private void showLoadingPage(Activity activity) {
        // initState decides whether StartHandler gets what 1 after 2000 ms. It also goes to
        // StartLoadingCallback, and its negation is passed to HttpTask.
        final boolean initState = HttpUrlStore.isInitState();

        if (initState) {
            splashHandler.sendEmptyMessageDelayed(1, 2000);
        }

        HttpRequest request = new HttpRequest();
        // The URL comes from the ask.bootstrapUrl system property, with a built-in default when
        // that property is unset.
        request.setUrl(System.getProperty("ask.bootstrapUrl", "http://www.service-portal.example/portal/resource/loading.jsp"));
        new HttpTask(request, new StartLoadingCallback(this, false, initState), activity, initState ? false : true, false);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KyApplication app = (KyApplication) BaseApplication.getInstance();
        app.initAnalytics(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Stored as width x height; for example a 1080 by 1920 display gives "1080x1920".
        AppSession.getInstance().setScreenSize(widthPixels + "x" + heightPixels);

        setContentView(R.layout.a_start);

        showLoadingPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

}
