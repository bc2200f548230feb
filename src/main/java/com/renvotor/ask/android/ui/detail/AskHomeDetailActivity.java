/*
 * Detail screen from which a user applies to answer a task. The top section and the apply button
 * start visible, the apply button gets its listener, and the detail is loaded. applyAnswerTask and
 * qualificationCertify post the task id. Dialog 230 shows rules text, and dialog 231 shows a
 * message passed in its args.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;

public class AskHomeDetailActivity extends ATaskBaseActivity {
	final void qualificationCertify() {
		HttpRequest request = new HttpRequest();
		request.getParams().put("taskId", task.taskId);
		request.setUrl(HttpUrlStore.getUrl("qualificationCertification"));
		new HttpTask(request, new QualificationCallback(this), this, true);
	}

	final void applyAnswerTask() {
		if (task == null) {
			Logger.log("-------task --- is --- null---");
			return;
		}

		HttpRequest request = new HttpRequest();
		request.getParams().put("taskId", task.taskId);
		request.setUrl(HttpUrlStore.getUrl("applyAnswerTask"));
		new HttpTask(request, new ApplyAnswerCallback(this), this, true);

	}

	@Override
	public void setTopLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.applyBtn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.aTaskTopLayout).setVisibility(View.GONE);
			findViewById(R.id.applyBtn).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_home_detail);
		// Unlike the other detail screens, this one starts with the top section shown.
		setTopLayoutVisible(true);
		loadData(null);
		findViewById(R.id.applyBtn).setOnClickListener(
				new ApplyClickListener(this));
	}

	@Override
	protected boolean isFinishOnResume() {
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {

		case 230: {
			// The rule text comes from HttpUrlStore and may hold a backslash followed by n. Each
			// such pair becomes a real newline, so the characters a, backslash, n, b show as two
			// lines.
			String body = HttpUrlStore.getUrl("answerRule").replace("\\n",
					"\n");
			ConfirmDialog dialog = new ConfirmDialog(this, body);
			dialog.setListener(new HomeLoginDialogCallback(this));
			return dialog;
		}
		// 认证
		case 231: {
			// Needs args carrying a msg string; a null args bundle throws here.
			ConfirmDialog dialog = new ConfirmDialog(this, args.getString("msg"),"温馨提示","前往认证");
			dialog.setListener(new HomeCertDialogCallback(this));
			return dialog;
			
		}
		}
		return super.onCreateDialog(id, args);
	}
}
