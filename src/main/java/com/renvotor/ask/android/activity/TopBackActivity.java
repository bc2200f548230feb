/*
 * Base activity for screens with a top back bar. Every subclass gets a receiver for the push
 * logout broadcast, registered in onCreate and unregistered in onDestroy, so a subclass that
 * overrides either method must call super. The class also provides the relative-time text helper
 * and logout. The back button routes to onBackPressed.
 */
package com.renvotor.ask.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.ui.BaseActivity;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.widget.ToastUtils;

/**
 * 带TOP Bar的Activity
 * 
 */
public abstract class TopBackActivity extends BaseActivity {

	/**
	 * Chooses the largest fitting unit for a duration in milliseconds, and every comparison is
	 * strict. For example, 5,400,000 ms (90 minutes) falls in the one-to-two-hour branch. There,
	 * 5,400,000 % 3,600,000 = 1,800,000, which gives 30 minutes after the fixed "1 hour".
	 */
	private static String formatTimeAgo(long time) {
		String timeAgo = "";

		if (time > 1000L * 60 * 60 * 24) {
			timeAgo = time / 1000L / 60 / 60 / 24 + "天前";
		} else if (time > 1000L * 60 * 60 * 2) {
			timeAgo = time / 60 / 60 / 1000 + "小时前";
		} else if (time > 1000L * 60 * 60) {
			time = time % 3600000;
			timeAgo = "1小时" + (time / 60 / 1000) + "分钟前";
		} else if (time > 60 * 1000L) {
			timeAgo = (time / 60 / 1000) + "分钟前";
		} else {
			timeAgo = (time / 1000) + "秒前";
		}

		return timeAgo;
	}

	public static void setTimeAgo(TextView view, long localTime,
			long createTime) {
		// A negative difference, where the creation time is ahead of the local clock, is clamped
		// to 0 and shows as zero seconds.
		long time = localTime - createTime;
		time = time >= 0 ? time : 0;

		String timeAgo = formatTimeAgo(time);
		view.setText(timeAgo);
	}

	BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	/**
	 * The session ends and the app exits right after starting the logout request; msg is not used.
	 */
	public void logout(String msg) {
		TopBackCallback callback = new TopBackCallback(this);
		HttpRequest req = new HttpRequest();
		req.setUrl(HttpUrlStore.getUrl("logout"));
		new HttpTask(req, callback, this, false);

		ToastUtils.show(this, "退出成功！");
		AppExitUtils.saveLoginState(this, false);
		AppExitUtils.exit(this);
	}

	@Override
	public void doBack(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(
				"com.renvotor.ask.android.action.logout.from.push");
		registerReceiver(logoutReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(logoutReceiver);
	}

}
