package com.renvotor.ask.android;

import android.app.Activity;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.upload.UploadManager;
import com.sollatro.lib.utils.ActivityLifecycleUtils;
import com.sollatro.lib.utils.AppSession;
import com.renvotor.ask.android.resolver.MessageDao;

public class KyApplication extends BaseApplication {

	public static KyApplication getInstance() {
		return (KyApplication) BaseApplication.getInstance();
	}

	/**
	 * Run as the main screen is created: the menu's message badge starts from the signed-in
	 * user's unread stored messages.
	 */
	public void initData() {
		AppSession.getInstance().updateReadCount(true, 0);
		AppSession.getInstance().updateUnreadCount(true, new MessageDao(this).countUnread());
	}

	/**
	 * Run right after a login: the message counters left by the previous user are dropped.
	 */
	public void clearUserData() {
		AppSession.getInstance().updateReadCount(true, 0);
		AppSession.getInstance().updateUnreadCount(true, 0);
	}

	/**
	 * Run after registering has logged the user in.
	 */
	public void onLogin() {
		clearUserData();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The returned instance is discarded; the call only makes sure the singleton exists.
		UploadManager.getInstance();
		
		initialize();
	}
	
	public void initAnalytics(Activity activity) {
		ActivityLifecycleUtils.init(activity, "YOUR_APP_KEY", "askme");
	}
}
