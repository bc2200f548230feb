package com.renvotor.ask.android;

import android.app.Activity;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.upload.UploadManager;
import com.sollatro.lib.utils.ActivityLifecycleUtils;

public class KyApplication extends BaseApplication {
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
