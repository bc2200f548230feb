/*
 * Lets a user post a new question with a description, a subject picked in SelectSubjectActivity, a
 * reward price, optional images and agreement to the posting rules. The submit button disables
 * itself and calls submitTask, which validates the form, shows a progress dialog and uploads the
 * images; onAllUploaded then posts everything to addTask with AddTaskCallback. Each failed check
 * and a failed upload re-enable the button. onCreate also shows a cached remaining-count text and
 * calls Navigator.loadMyCount with SurplusCountListener.
 */
package com.renvotor.ask.android.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.download.DownloadServiceHelper;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.RLEditText;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.RLCamaraActivity;
import com.renvotor.ask.android.activity.UploadItem;
import com.renvotor.ask.android.common.LengthLimitWatcher;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.model.SubjectItem;
import com.renvotor.ask.android.ui.SelectSubjectActivity;
import com.renvotor.ask.android.widget.PostImageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostAskActivity extends RLCamaraActivity implements View.OnClickListener {

    EditText topicInput;
    TextView priceText;
    RLEditText priceInput;
    TextView subjectText;
    CheckBox userRuleCheck;
    TextView userRuleText;
    View submitButton;
    /**
     * Null until a subject comes back from SelectSubjectActivity; submitTask will not continue
     * without one.
     */
    SubjectItem subject;
    /**
     * topic and rewardPrice hold the values read in submitTask, and onAllUploaded sends these
     * stored copies.
     */
    String topic;
    ImageView cameraButton;
    String rewardPrice;
    LinearLayout cameraLayout;
    /**
     * Created in submitTask once validation passes; null before the first upload.
     */
    LoadingDialog progressDialog = null;

    PostImageManager imageSelector;
    View pendingImageView;

    private void submitTask() {
        topic = topicInput.getText().toString();
        rewardPrice = priceInput.getText().toString();

        // Checks run in order: topic, subject, then the rule checkbox. Each failure shows a toast
        // and re-enables the submit button that onClick disabled. rewardPrice is not checked here.
        if (StringUtils.isEmpty(topic)) {
            ToastUtils.show(PostAskActivity.this, "请输入问题详细描述！");
            submitButton.setEnabled(true);
        } else if (subject == null) {
            ToastUtils.show(PostAskActivity.this, "请选择问题分类！");
            submitButton.setEnabled(true);
        } else {
            List imageList = imageSelector.collectImages();
            if (!userRuleCheck.isChecked()) {
                ToastUtils.show(PostAskActivity.this, "请同意用户提问规范！");
                submitButton.setEnabled(true);
            } else {
                progressDialog = new LoadingDialog(PostAskActivity.this);
                progressDialog.setMessage("上传进度 " + 0 + "%");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The submit button stays disabled from this point; onUploadFailed re-enables it
                // if the upload fails.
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
        httpRequest.setUrl(HttpUrlStore.getUrl("addTask"));
        // The topic is passed through StringUtils.encode, while rewardPrice is sent exactly as
        // typed.
        httpRequest.getParams().put("topic", StringUtils.encode(topic));
        // subject is non-null here because submitTask refuses to upload without one.
        httpRequest.getParams().put("subjectId", subject.subjectId);
        httpRequest.getParams().put("rewardPrice", rewardPrice);
        httpRequest.getParams().put("fileIds", array.toString());
        AddTaskCallback cb = new AddTaskCallback(this);
        // The upload dialog is closed before the addTask request is sent.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        new HttpTask(httpRequest, cb, this, false);
    }

    @Override
    public void onUploadFailed() {
        submitButton.setEnabled(true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch does not check resultCode, so any reply with data replaces subject. A reply
        // without the subjects extra sets subject to null and leaves the old name on screen.
        if (requestCode == 1002 && data != null) {
            subject = (SubjectItem) data.getSerializableExtra("subjects");
            if (subject != null) {
                subjectText.setText(subject.name);
                // The chosen subject also sets the displayed price. Its defaultProblem becomes the
                // topic hint when it is non-empty; otherwise a generic hint is used.
                priceText.setText(subject.price + "");
                if (subject.defaultProblem == null || "".equals(subject.defaultProblem)) {
                    topicInput.setHint("问题详细描述");
                } else {
                    topicInput.setHint(subject.defaultProblem);
                }
            }
        }
        else if(requestCode == 100 && resultCode == RESULT_OK && data != null){
            // Reached only for request code 100 with RESULT_OK and data; the returned extra_first
            // string replaces the topic text.
            topicInput.setText(data.getStringExtra("extra_first"));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.subjectLayout == v.getId()) {
            Intent intent = new Intent(this, SelectSubjectActivity.class);
            // extra_from 1 is sent to SelectSubjectActivity, and its reply comes back to
            // onActivityResult under request code 1002.
            intent.putExtra("extra_from", 1);
            startActivityForResult(intent, 1002);
        } else if (R.id.camaraAdd == v.getId()) {
            pendingImageView = imageSelector.addImage();
            // 有选中的item，显示选择框
            if (pendingImageView != null)
                showPicSourceChooser();
        } else if (R.id.chosesbBtn == v.getId()) {
            // Disabled to block a second submit while validating or uploading. submitTask
            // re-enables it on validation failure.
            submitButton.setEnabled(false);
            submitTask();
        } else if (R.id.priceLayout == v.getId()) {
            AppExitUtils.focusInput(priceInput);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_post_task);
        setTitleText("提问");

        // 加图片
        cameraButton = ((ImageView) findViewById(R.id.camaraAdd));
        cameraButton.setOnClickListener(this);
        cameraLayout = (LinearLayout) findViewById(R.id.camaraLayout);
        // Question images go through a PostImageManager built on camaraLayout and the same
        // camaraAdd button.
        imageSelector = new PostImageManager(cameraLayout, this, cameraButton);
        topicInput = (EditText) findViewById(R.id.topicTxt);
        // The description gets a LengthLimitWatcher with 140 as its limit, and
        // PostAskCountListener receives that watcher's callbacks.
        LengthLimitWatcher lengthWatcher = new LengthLimitWatcher(topicInput,
                140);
        lengthWatcher.setCallback(new PostAskCountListener(this));
        topicInput.addTextChangedListener(lengthWatcher);
        priceText = (TextView) findViewById(R.id.priceNo);
        priceInput = (RLEditText) findViewById(R.id.priceNo2);
        // priceInput is initialised here; the selected subject's price is shown in priceText, not
        // in priceInput.
        priceInput.init();
        userRuleCheck = (CheckBox) findViewById(R.id.userRuleCheck);
        userRuleText = (TextView) findViewById(R.id.userRuleTxt);
        userRuleText.setOnClickListener(new AgreementClickListener(this));
        userRuleCheck.setOnCheckedChangeListener(new CheckChangeListener(this));
        subjectText = (TextView) findViewById(R.id.subjectTxt);
        findViewById(R.id.subjectLayout).setOnClickListener(this);
        this.submitButton = findViewById(R.id.chosesbBtn);
        this.submitButton.setOnClickListener(this);
        findViewById(R.id.priceLayout).setOnClickListener(this);
        ((TextView) findViewById(R.id.post_notice)).setText(AppSession.getInstance()
				.getString("surplusCount"));
        // post_notice first shows the surplusCount string cached in AppSession, and loadMyCount is
        // then started with SurplusCountListener.
        Navigator.loadMyCount(this, new SurplusCountListener(this), true);
        DownloadServiceHelper.startNext(); // action 4: the service starts the next waiting download
    }
}
