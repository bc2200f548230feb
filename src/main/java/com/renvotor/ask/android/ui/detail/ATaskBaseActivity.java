/*
 * Base for the task detail screens. onCreate reads the task from the launching intent. loadData
 * and requestDetail fetch the task's detail from the task's own URL through TaskDetailCallback,
 * and the bind methods fill the task and answer views. Subclasses must call super.onCreate before
 * loadData so that task is set. They must also set their layout first, because the bind methods
 * look views up by id.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.http.HttpCallback;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.widget.TaskImageAdapter;
import com.renvotor.ask.android.widget.TaskImagePageChangeListener;

import java.util.List;

public class ATaskBaseActivity extends TopBackActivity {
	/**
	 * Passed to every setTimeAgo call in these screens; nothing here changes it from 0.
	 */
	protected long timeBase = 0;
	/**
	 * Null until onCreate reads the intent extra; requestDetail and the bind methods dereference
	 * it without a check.
	 */
	protected AskItem task = null;

	/**
	 * Adds one inflated row per URL to rootView, in list order; a null or empty images list adds
	 * nothing. imagesHeight is read at the same index, so it needs at least as many entries as
	 * images, or get throws. Each call in these screens passes the big-image URL list here. Each
	 * image view is tagged with that entry and its index (0, 1, ...) for the preview listener.
	 */
	public static void addTaskImages(final Activity activity,
			List<String> images, List<String> imagesHeight, LinearLayout rootView) {
		if (images != null && !images.isEmpty()) {
			int i = 0;
			for (String url : images) {
				// With a null parent the row's XML root layout params are dropped, so addView
				// gives it the container's default params.
				View mView = LayoutInflater.from(activity).inflate(
						R.layout.a_answer_top_image, null);
				ImageView mCamara1Img = (ImageView) mView
						.findViewById(R.id.camara1);

				mView.setTag(System.currentTimeMillis());
				rootView.addView(mView);

				ImageHelper.displayImageWithPlaceholder(url, mCamara1Img, R.drawable.a_task_default_small);

				mCamara1Img.setTag(R.string.id_tag_1, imagesHeight.get(i));
				mCamara1Img.setTag(R.string.id_tag_2, i++);

				mCamara1Img
						.setOnClickListener(new ImagePreviewClickListener(
								activity, imagesHeight));
			}
		}
	}

	protected void loadData(HttpCallback callback) {
		requestDetail(callback, true);
	}

	protected void requestDetail(HttpCallback callback, boolean animation) {

		HttpRequest request = new HttpRequest();
		// The URL comes from the task itself, so a missing intent extra makes this throw.
		request.setUrl(task.requestUrl);

		new HttpTask(request, new TaskDetailCallback(this, callback), this,
				animation);
	}

	public void setTopLayoutVisible(boolean visible) {
	}

	protected void bindTaskViews() {
		try {

			this.setTitleText("问题详情");

			ViewPager mPager = (ViewPager) findViewById(R.id.task_pager);
			TaskImageAdapter mAdapter = new TaskImageAdapter(this, task.imageUrls,
					task.bigImageUrls);
			mPager.setAdapter(mAdapter);

			TextView topicTxt = (TextView) findViewById(R.id.topicTxt);
			TextView topicSub = (TextView) findViewById(R.id.subject);
			RLTextView priceTxt = (RLTextView) findViewById(R.id.price);
			TextView timeTxt = (TextView) findViewById(R.id.timeTxt);
			// Only this lookup is null-checked; any other view missing from the layout throws into
			// the catch and skips the rest of the binding.
			if (timeTxt != null)
				setTimeAgo(timeTxt, timeBase, task.createTime);
			

			topicSub.setText(StringUtils.formatSubject(task.subjectName));
			priceTxt.setIconText(task.price + "");
			topicTxt.setText(task.topic);

			// Set after the adapter is built, so the dot listener gets the adapter's page count.
			mPager.setOnPageChangeListener(new TaskImagePageChangeListener(
					this, (LinearLayout) findViewById(R.id.task_dots), mAdapter
							.getCount()));

		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	protected void bindAnswerViews() {
		if (task.answer == null)
			return;
		TextView nameTxt2 = (TextView) findViewById(R.id.answerNickTxt);
		TextView timeTxt2 = (TextView) findViewById(R.id.answerTimeTxt);
		ImageView avatar2 = (ImageView) findViewById(R.id.avatarImg);

		TextView topicTxt2 = (TextView) findViewById(R.id.topicTxt2);

		topicTxt2.setText(task.answer.content);
		nameTxt2.setText(task.answer.name);

		ImageHelper.displayImageWithPlaceholder(task.answer.imageUrl, avatar2,
				R.drawable.default_user_avatar);
		setTimeAgo(timeTxt2, timeBase, task.answer.createTime);

		if (task.answer.imageUrls != null && !task.answer.imageUrls.isEmpty()) {
			addTaskImages(this, task.answer.imageUrls, task.answer.bigImageUrls,
					(LinearLayout) findViewById(R.id.camaraLayout2));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		task = (AskItem) getIntent().getSerializableExtra("extra_first");

	}
}
