/*
 * Detail screen for a task with an applied answer. The boolean extra_second chooses between
 * showing a waiting tip and showing menuLayout. bindTaskViews fills the task fields, the status
 * text, the image rows and the answer, and acceptAnswer posts the task id with
 * GoApplyResultCallback. A 1007 result from a child screen closes this one with RESULT_OK.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.renvotor.ask.android.R;

public class AskGoApplyDetailActivity extends ATaskBaseActivity {

	/**
	 * Assigned in onCreate before loadData runs; bindTaskViews writes the task status into it.
	 */
	TextView waitTipView;

	final void acceptAnswer() {
		// Guards against a missing task extra, which would otherwise make task.taskId throw.
		if (task == null) {
			Logger.log("-------task --- is --- null---");
			return;
		}
		HttpRequest request = new HttpRequest();
		request.getParams().put("taskId", task.taskId);
		request.setUrl(HttpUrlStore.getUrl("acceptAnswer"));
		new HttpTask(request, new GoApplyResultCallback(this), this, true);

	}

	/**
	 * Read from the extra_second intent flag, default false; true shows the tip and hides the
	 * menu.
	 */
	boolean isSecondStep;

	@Override
	public void setTopLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.cLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.cLayout2).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.cLayout).setVisibility(View.GONE);
			findViewById(R.id.cLayout2).setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindTaskViews() {
		try {

			TextView topicTxt = (TextView) findViewById(R.id.topicTxt);
			TextView topicSub = (TextView) findViewById(R.id.subject);
			RLTextView priceTxt = (RLTextView) findViewById(R.id.price);

			topicSub.setText(StringUtils.formatSubject(task.subjectName));
			priceTxt.setIconText(task.price + "");
			topicTxt.setText(task.topic);

			// The cast requires timeTxt in this layout to be an RLTextView; if it is not, the cast
			// fails and the catch skips the remaining binding.
			setTimeAgo((RLTextView) findViewById(R.id.timeTxt), timeBase,
					task.createTime);
			waitTipView.setText(task.statusName);
			addTaskImages(this, task.imageUrls, task.bigImageUrls,
					(LinearLayout) findViewById(R.id.camaraLayout));
			bindAnswerViews();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a successful 1007 result up to this screen's caller and closes, so the caller
		// also sees RESULT_OK.
		if (requestCode == 1007 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_apply_detail);
		setTopLayoutVisible(false);
		setTitleText("问题详情");
		isSecondStep = getIntent().getBooleanExtra("extra_second", false);
		waitTipView = (TextView) findViewById(R.id.waitcainaTxt);
		if (isSecondStep) {
			waitTipView.setVisibility(View.VISIBLE);
			findViewById(R.id.menuLayout).setVisibility(View.GONE);
		} else {
			waitTipView.setVisibility(View.GONE);
			findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
		}
		
		loadData(null);
		findViewById(R.id.addMoneyLayout).setOnClickListener(
				new AcceptAnswerClickListener(this));
		findViewById(R.id.deleteTaskLayout).setOnClickListener(
				new RejectClickListener(this));

		findViewById(R.id.avatarLayout).setOnClickListener(
				new GoApplyUserClickListener(this));
	}
}
