/*
 * Sends user feedback. The text box is limited to 140 characters, and the OK button posts the
 * trimmed, encoded text to appFeedBack using one callback held for the activity's life.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.LengthLimitWatcher;
import com.renvotor.ask.android.common.RequestCallback;

public class FeedbackActivity extends TopBackActivity implements View.OnClickListener {

	EditText contentInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_feedback);
		setTitleText("意见反馈");

		this.contentInput = (EditText) this.findViewById(R.id.feedback);

		this.contentInput.addTextChangedListener(new LengthLimitWatcher(
				this.contentInput, 140));

		this.findViewById(R.id.okBtn).setOnClickListener(this);
	}

	/**
	 * Built once with the activity, so every submit reuses the same callback.
	 */
	private RequestCallback feedbackCallback = new FeedbackCallback(this);

	@Override
	public void onClick(View v) {
		if (R.id.okBtn == v.getId()) {
			// Trimming first means input made only of spaces counts as empty and is rejected with
			// a toast.
			String content = this.contentInput.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				ToastUtils.show(this, "请输入内容！");
				return;
			}
			HttpRequest request = new HttpRequest();
			request.setUrl(HttpUrlStore.getUrl("appFeedBack"));
			request.getParams().put("content", StringUtils.encode(content));
			new HttpTask(request, feedbackCallback, this, true);
		}
	}

}
