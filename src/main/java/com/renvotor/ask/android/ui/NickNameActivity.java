/*
 * Edits a nickname and returns it to the caller as an activity result. The field is prefilled from
 * the "nickname" intent extra. A non-empty entry is returned with RESULT_OK under the "name"
 * extra. The back key and doBack return RESULT_CANCELED.
 */
package com.renvotor.ask.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

public class NickNameActivity extends TopBackActivity implements View.OnClickListener {
	EditText nicknameEdit;

	private void submitNickname() {
		String nickname = nicknameEdit.getText().toString();
		// Empty input shows a toast and keeps the screen open without setting any result.
		if (StringUtils.isEmpty(nickname)) {
			ToastUtils.show(this, "请输入用户昵称！");
			return;
		}

		Intent data = new Intent();
		data.putExtra("name", nickname);
		// setResult is called before finish so the caller receives the data in onActivityResult.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	public void doBack(View v) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (R.id.sendBtn == v.getId()) {
			submitNickname();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_nickname);

		setTitleText("修改用户昵称");

		nicknameEdit = (EditText)findViewById(R.id.nicknameTxt);
		nicknameEdit.setText(getIntent().getStringExtra("nickname"));
		findViewById(R.id.sendBtn).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through doBack so the result is RESULT_CANCELED; the event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack(null);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
