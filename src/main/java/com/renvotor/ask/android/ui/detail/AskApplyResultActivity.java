/*
 * Detail screen for the outcome of a task's answer. Besides the task and the answer, it shows an
 * optional rejection reason, with appeal status and actions, and an optional judge result.
 * bindTaskViews replaces the base version: it fills the task fields and image rows, then the
 * answer, then the reason and judge sections. agreeRefuseAnswer and submitAppeal post the answer
 * id to store-named URLs, and dialog id 231 builds a ShenSuDialog.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;

public class AskApplyResultActivity extends ATaskBaseActivity {
	/**
	 * Two separate try blocks keep a failure in the reason section from skipping the judge-result
	 * section. Each section is hidden when its object is null.
	 */
	private void bindRejectViews() {
		// 拒绝原因
		try {
			if (task.answerReason != null) {
				findViewById(R.id.rejectLayout).setVisibility(View.VISIBLE);
				TextView nameTxt3 = (TextView) findViewById(R.id.answerNickTxt3);
				TextView timeTxt3 = (TextView) findViewById(R.id.answerTimeTxt3);
				ImageView avatar3 = (ImageView) findViewById(R.id.avatarImg3);
				TextView statusTxt3 = (TextView) findViewById(R.id.statusTxt3);
				statusTxt3.setText(task.answerReason.appealStatusName);
				TextView statusTxt4 = (TextView) findViewById(R.id.statusTxt4);
				// Appeal status 1 shows the second status view, colors the first red and gives
				// both views click listeners. Any other status clears the first view's background
				// and hides the second, and the first gets no listener here.
				if (task.answerReason.appealStatus == 1) {
					statusTxt4.setVisibility(View.VISIBLE);
					statusTxt3.setTextColor(getResources().getColor(
							R.color.red));
					statusTxt3
							.setOnClickListener(new ApplyResultRetryListener(
									this));
					statusTxt4.setOnClickListener(new ApplyResultCloseListener(
							this));
				} else {
					statusTxt3.setBackgroundDrawable(null);
					statusTxt4.setVisibility(View.GONE);
				}

				TextView topicTxt3 = (TextView) findViewById(R.id.topicTxt3);

				// fromHtml puts a colored label before the content; the content is appended as is,
				// so any tags inside it are also parsed as HTML.
				topicTxt3.setText(Html
						.fromHtml("<font color='#f5a623'>拒绝原因:</font>"
								+ task.answerReason.content));
				nameTxt3.setText(task.answerReason.name);

				ImageHelper.displayImageWithPlaceholder(task.answerReason.imageUrl, avatar3,
						R.drawable.default_user_avatar);
				setTimeAgo(timeTxt3, timeBase, task.answerReason.createTime);
				if (task.answerReason.imageUrls != null && !task.answerReason.imageUrls.isEmpty()) {
					addTaskImages(this, task.answerReason.imageUrls, task.answerReason.bigImageUrls,
							(LinearLayout) findViewById(R.id.camaraLayout3));
				}

			} else {
				findViewById(R.id.rejectLayout).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		try {
			if (task.judgeResult != null) {
				findViewById(R.id.rejectLayout2).setVisibility(View.VISIBLE);
				TextView nameTxt3 = (TextView) findViewById(R.id.answerNickTxt4);
				TextView timeTxt3 = (TextView) findViewById(R.id.answerTimeTxt4);
				ImageView avatar3 = (ImageView) findViewById(R.id.avatarImg4);

				TextView topicTxt4 = (TextView) findViewById(R.id.topicTxt4);

				topicTxt4.setText(task.judgeResult.content);
				nameTxt3.setText(task.judgeResult.name);

				// The judge result falls back to the app icon rather than the user-avatar
				// placeholder.
				ImageHelper.displayImageWithPlaceholder(task.judgeResult.imageUrl, avatar3,
						R.drawable.icon);
				setTimeAgo(timeTxt3, timeBase, task.judgeResult.createTime);
				if (task.judgeResult.imageUrls != null && !task.judgeResult.imageUrls.isEmpty()) {
					addTaskImages(this, task.judgeResult.imageUrls, task.judgeResult.bigImageUrls,
							(LinearLayout) findViewById(R.id.camaraLayout4));
				}

			} else {
				findViewById(R.id.rejectLayout2).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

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
			TextView statusTxt = (TextView) findViewById(R.id.statusTxt);

			topicSub.setText(StringUtils.formatSubject(task.subjectName));
			priceTxt.setIconText(task.price + "");
			topicTxt.setText(task.topic);

			statusTxt.setText(task.statusName);

			setTimeAgo((RLTextView) findViewById(R.id.timeTxt), timeBase,
					task.createTime);

			addTaskImages(this, task.imageUrls, task.bigImageUrls,
					(LinearLayout) findViewById(R.id.camaraLayout));
			// Runs before the avatarLayout4 toggle; if it throws, the catch also skips that toggle
			// and the reason and judge sections.
			bindAnswerViews();
			if (task.answer != null) {
				findViewById(R.id.avatarLayout4).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.avatarLayout4).setVisibility(View.GONE);
			}

			bindRejectViews();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Needs a loaded answer, because task.answer is dereferenced without a check.
	 */
	final void agreeRefuseAnswer() {
		HttpRequest request = new HttpRequest();
		request.getParams().put("answerId", task.answer.answerId);
		request.setUrl(HttpUrlStore.getUrl("agreeRefuseAnswer"));
		new HttpTask(request, new AgreeRefuseCallback(this), this, true);
	}

	void submitAppeal(String reason) {

		HttpRequest request = new HttpRequest();
		request.getParams().put("answerId", task.answer.answerId);
		request.getParams().put("appealReason", reason);
		request.setUrl(HttpUrlStore.getUrl("submitAppealAnswer"));

		// The check comes after the request is built but before HttpTask is created, so an empty
		// reason only shows a toast and nothing is sent.
		if (StringUtils.isEmpty(reason)) {
			ToastUtils.show(this, "请输入放弃的正确理由！");
			return;
		}
		new HttpTask(request, new AppealCallback(this), this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_apply_result);
		setTopLayoutVisible(false);

		this.setTitleText("问题详情");
		loadData(null);
		findViewById(R.id.avatarLayout).setOnClickListener(
				new AskApplyUserClickListener(this));
		findViewById(R.id.top_price3).setOnClickListener(
				new AskReasonUserClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Only id 231 is handled here. It builds a ShenSuDialog with this activity as both
		// arguments; every other id goes to super.
		switch (id) {

		case 231: {
			return new ShenSuDialog(this, this);
		}
		}
		return super.onCreateDialog(id, args);
	}
}
