/*
 * Shows the about screen, titled with the app name, and fills the version label.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.sollatro.lib.utils.DeviceUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

public class AboutActivity extends TopBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_about);
		setTitleText("关于" + this.getString(R.string.app_name));
		
		((TextView)(this.findViewById(R.id.versionTxt))).setText(this.getString(R.string.app_name) + " V" + DeviceUtils.getAppVersion());
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

}
