/*
 * Lets a user answer an assigned task before its deadline. onCreate fills the header from the
 * AskItem in the launch intent and requests the full task; TaskLoadCallback stores that task and
 * the server time, then calls showTask, which sets the hint, starts the countdown and adds the
 * task images. The submit button leads through a confirm dialog whose listener calls submitAnswer.
 * submitAnswer validates the input, shows a progress dialog and uploads the picked images;
 * onAllUploaded then posts the answer with the file ids, and SubmitCallback closes the screen. The
 * give-up button opens GiveUpDialog; giveUpTask sends the reason, and GiveUpCallback closes the
 * screen on success.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLTextView;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.RLCamaraActivity;
import com.renvotor.ask.android.activity.UploadItem;
import com.renvotor.ask.android.common.LengthLimitWatcher;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.widget.CountdownTimer;
import com.renvotor.ask.android.widget.PostImageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 答题页面
 */
public class PostAnswerActivity extends RLCamaraActivity implements
        View.OnClickListener {
    /**
     * Image slot returned by the last addImage call; onImagePicked fills this view and
     * onPickCancelled removes it.
     */
    View pendingImageView;
    CountdownTimer countdown;
    EditText answerInput;
    CheckBox userRuleCheck;
    TextView userRuleText;
    /**
     * Taken from the intent extra in onCreate. It is passed to countdown.start together with
     * serverTime once the task detail has loaded.
     */
    long deadlineTime;
    /**
     * Answer text read in submitAnswer for the empty check; onAllUploaded reads answerInput again
     * for the content it sends.
     */
    String answerText;
    /**
     * Set from the load request's timestamp in TaskLoadCallback before showTask runs.
     */
    long serverTime;
    /**
     * Taken from the intent item and sent with both the give-up request and the submit request.
     */
    String answerId;
    /**
     * Stays null until TaskLoadCallback stores a parsed item. showTask reads it without a null
     * check.
     */
    protected AskItem task = null;
    /**
     * Null until submitAnswer passes validation; the upload callbacks and SubmitCallback dismiss
     * it when it is present.
     */
    LoadingDialog progressDialog = null;
    PostImageManager imageSelector;

    /**
     * The argument is used as the full request URL. onCreate passes item.requestUrl here, not a
     * task id.
     */
    private void loadTask(String requestUrl) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(requestUrl);
        new HttpTask(httpRequest, new TaskLoadCallback(this), this, true);
    }

    final void giveUpTask(String refuseReason) {
        HttpRequest httpRequest = new HttpRequest();
        // The request is built first but sent only when the reason is not empty; an empty reason
        // only shows a toast.
        httpRequest.getParams().put("answerId", answerId);
        httpRequest.getParams().put("reason", refuseReason);
        httpRequest.setUrl(HttpUrlStore.getUrl("giveupTask"));
        if (StringUtils.isEmpty(refuseReason)) {
            ToastUtils.show(this, "请输入放弃的正确理由！");
        } else {
            new HttpTask(httpRequest, new GiveUpCallback(this), this, true);
        }
    }

    final void showTask() {
        TextView topicTxt = (TextView) findViewById(R.id.topicTxt);
        TextView subject = (TextView) findViewById(R.id.subject);
        RLTextView price = (RLTextView) findViewById(R.id.price);
        subject.setText(StringUtils.toDisplayText(task.subjectName));
        price.setIconText(task.price + "");
        topicTxt.setText(task.topic);
        // A null or empty defaultReply leaves the layout's own hint in place.
        if (task.defaultReply != null && !task.defaultReply.equals("")) {
            answerInput.setHint(task.defaultReply);
        }

        countdown.start(serverTime, deadlineTime);
        ATaskBaseActivity.addTaskImages(PostAnswerActivity.this,
                task.imageUrls, task.bigImageUrls,
                (LinearLayout) findViewById(R.id.camaraLayout));
    }

    final void submitAnswer() {
        answerText = answerInput.getText().toString();
        // Checks run in order: a non-empty answer, then the rule checkbox. Images are collected
        // before the checkbox check, and nothing is sent if either check fails.
        if (StringUtils.isEmpty(answerText)) {
            ToastUtils.show(this, "请输入答案！");
        } else {
            List imageList = imageSelector.collectImages();
            if (!userRuleCheck.isChecked()) {
                ToastUtils.show(this, "请同意用户回答规范！");
            } else {
                // A new dialog that cannot be cancelled starts at 0%, and onImageUploaded rewrites
                // its percentage as the upload reports progress.
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage("上传进度 " + 0 + "%");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                startUpload(imageList);
            }
        }
    }

    @Override
    public void onImageUploaded(int progress) {
        progressDialog.setMessage("上传进度 " + progress + "%");
    }

    @Override
    public void onImagePicked(String uri) {
        if (pendingImageView != null) {
            imageSelector.setImage(pendingImageView, uri);
        }
    }

    @Override
    public void onAllUploaded(List uploadItems) {
        // Each uploaded item becomes {fileId: uploadedUrl, sort: index}, in list order. If a put
        // throws, the error is logged and the request still goes out with the objects built before
        // it.
        JSONArray array = new JSONArray();
        try {
            for (UploadItem item : (List<UploadItem>) uploadItems) {
                JSONObject obj = new JSONObject();
                obj.put("fileId", item.uploadedUrl);
                obj.put("sort", item.index);
                array.put(obj);
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }

        Logger.debug(array.toString());

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl(HttpUrlStore.getUrl("submitAnswer"));
        httpRequest.getParams().put("content",
                answerInput.getText().toString());
        httpRequest.getParams().put("answerId", answerId);
        httpRequest.getParams().put("fileIds", array.toString());
        SubmitCallback cb = new SubmitCallback(this);
        // The upload dialog is closed before the submit request is sent.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        new HttpTask(httpRequest, cb, this, false);
    }

    @Override
    public void onUploadFailed() {
        // A failed upload only closes a progress dialog if one is open.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean shouldShowChooser() {
        return true;
    }

    @Override
    public void onPickCancelled() {
        imageSelector.removeImage(pendingImageView);
    }

    @Override
    public void onClick(View v) {
        if (R.id.camaraAdd == v.getId()) {
            pendingImageView = imageSelector.addImage();
            // 有选中的item，显示选择框
            if (pendingImageView != null)
                showPicSourceChooser();
        } else if (R.id.applyBtn == v.getId()) {
            showDialogSafely(230, null);
        } else if (R.id.giveupBtn == v.getId()) {
            showDialogSafely(231, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The launch intent must carry an AskItem under extra_first. Its completeTime becomes the
        // deadline, and its answerId identifies the answer in later requests.
        AskItem item = (AskItem) intent.getSerializableExtra("extra_first");
        deadlineTime = item.completeTime;
        answerId = item.answerId;

        setContentView(R.layout.a_post_answer);
        setTitleText("答题");

        // The header is filled from the intent item at once; showTask later sets the same three
        // views again from the loaded task.
        TextView topicTxt = (TextView) findViewById(R.id.topicTxt);
        TextView subject = (TextView) findViewById(R.id.subject);
        RLTextView price = (RLTextView) findViewById(R.id.price);
        subject.setText(StringUtils.toDisplayText(item.subjectName));
        price.setIconText(item.price + "");
        topicTxt.setText(item.topic);

        userRuleCheck = (CheckBox) findViewById(R.id.userRuleCheck);
        userRuleText = (TextView) findViewById(R.id.userRuleTxt);
        userRuleText.setOnClickListener(new RulesClickListener(this));
        userRuleCheck
                .setOnCheckedChangeListener(new PostAnswerCheckListener(this));

        // The load starts before answerInput and countdown are assigned further down, and
        // showTask, reached through TaskLoadCallback, uses both of them.
        loadTask(item.requestUrl);
        
        answerInput = (EditText) findViewById(R.id.topicTxt2);
        // The answer input gets a LengthLimitWatcher with 140 as its limit, and WordCountUpdater
        // receives that watcher's callbacks.
        LengthLimitWatcher lengthWatcher = new LengthLimitWatcher(answerInput,
                140);
        lengthWatcher.setCallback(new WordCountUpdater(this));
        answerInput.addTextChangedListener(lengthWatcher);
        
        findViewById(R.id.applyBtn).setOnClickListener(this);
        findViewById(R.id.giveupBtn).setOnClickListener(this);

        // The user's own images go through a PostImageManager built on camaraLayout2 and the
        // camaraAdd view. That keeps them apart from camaraLayout, where showTask adds the task
        // images.
        imageSelector = new PostImageManager(
                (LinearLayout) findViewById(R.id.camaraLayout2), this,
                findViewById(R.id.camaraAdd));

        LinearLayout layout = (LinearLayout) findViewById(R.id.countOverLayout);

        // The countdown drives the visibility of countOverLayout through LayoutVisibilityListener.
        countdown = new CountdownTimer(layout, this);
        countdown.setListener(new LayoutVisibilityListener(this, layout));
        findViewById(R.id.camaraAdd).setOnClickListener(this);

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        // Id 231 builds GiveUpDialog, and 230 builds a confirm dialog whose listener calls
        // submitAnswer on button 1; onClick opens these for the give-up and apply buttons, and any
        // other id goes to the superclass.
        if (id == 231) {
            dialog = new GiveUpDialog(this, this);
        } else if (id == 230) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定提交答案？");
            confirmDialog.setListener(new SubmitConfirmListener(this));
            dialog = confirmDialog;
        } else
            dialog = super.onCreateDialog(id, args);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped when the screen is destroyed; the two methods below pause and
        // resume it along with the screen.
        countdown.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        countdown.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        countdown.resume(true);
    }
}
