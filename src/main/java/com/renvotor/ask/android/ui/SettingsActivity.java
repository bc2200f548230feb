/*
 * A settings screen whose single onClick handles each entry by view id. The entries are: account
 * or login (depending on the session), feedback, terms and introduction web pages, cache clearing,
 * about, update check and logout. onResume rebuilds the profile header from AppSession every time
 * the screen returns to the foreground. Changes made on the account or login screens started here
 * therefore show up on return.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.activity.WebViewActivity;
import com.renvotor.ask.android.common.AppStarter;

public class SettingsActivity extends TopBackActivity implements
		View.OnClickListener {
	ImageView avatarImg;
	TextView nicknameLabel;
	TextView levelLabel;

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.logoutBtn) {
			// logout is inherited and is called here with an empty string.
			logout("");
		} else if (v.getId() == R.id.avatarLayout) {
			// The session is checked at click time, so the same row opens the account screen once
			// the user is logged in.
			if (AppSession.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, AccountSetActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else if (v.getId() == R.id.feedbackBtn) {
			startActivity(new Intent(this, FeedbackActivity.class));
		} else if (v.getId() == R.id.serviceBtn) {
			// extra_first carries the page title and extra_second the URL looked up in
			// HttpUrlStore; the introduction entry below follows the same pattern.
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("extra_first", "服务条款");
			i.putExtra("extra_second", HttpUrlStore.getUrl("askAbout"));
			startActivity(i);
		} else if (v.getId() == R.id.introduceBtn) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("extra_first", "平台介绍");
			i.putExtra("extra_second", HttpUrlStore.getUrl("introduce"));
			startActivity(i);
		} else if (v.getId() == R.id.cleanBtn) {
			// Any exception from deleting the cache directory is logged, and the success toast is
			// still shown afterwards.
			try {
				FileUtils.deleteDirectory(StorageUtils.getInstance()
						.getCacheDirectory());
			} catch (Exception e) {
				Logger.error(e);
			}
			ToastUtils.show(this, "清除缓存成功！");
		} else if (v.getId() == R.id.aboutBtn) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (v.getId() == R.id.checkUpadteBtn) {
			AppStarter.checkUpdate(this, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_settings);
		setTitleText("账号设置");
		findViewById(R.id.avatarLayout).setOnClickListener(this);
		findViewById(R.id.feedbackBtn).setOnClickListener(this);
		findViewById(R.id.serviceBtn).setOnClickListener(this);
		findViewById(R.id.introduceBtn).setOnClickListener(this);
		findViewById(R.id.cleanBtn).setOnClickListener(this);
		findViewById(R.id.aboutBtn).setOnClickListener(this);
		findViewById(R.id.checkUpadteBtn).setOnClickListener(this);
		findViewById(R.id.logoutBtn).setOnClickListener(this);

		avatarImg = (ImageView) findViewById(R.id.avatarImg);
		nicknameLabel = (TextView) findViewById(R.id.nicknameTxt);
		levelLabel = (TextView) findViewById(R.id.levelTxt);
	}

	@Override
	public void onResume() {
		super.onResume();

		// When logged in, the name and level come from the session and the level label is shown.
		// When logged out, a placeholder name is shown and the level label is set to GONE so it
		// takes no space.
		if (AppSession.getInstance().isLoggedIn()) {
			nicknameLabel.setText(AppSession.getInstance().getString("name"));
			levelLabel.setText("等级："
					+ AppSession.getInstance().getString("levelName"));
			levelLabel.setVisibility(View.VISIBLE);
		} else {
			nicknameLabel.setText("未登录");
			levelLabel.setText("");
			levelLabel.setVisibility(View.GONE);
		}
		// The avatar is loaded whether or not the user is logged in, with default_user_avatar as
		// the placeholder image.
		ImageHelper.displayImageWithPlaceholder(AppSession.getInstance().getString(
				"imageURL"), avatarImg, R.drawable.default_user_avatar);

	}
}
