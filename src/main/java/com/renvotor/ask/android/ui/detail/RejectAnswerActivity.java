/*
 * Lets a user file a rejection with a written reason and optional images for the task whose taskId
 * comes in the launch intent. The apply button opens a confirm dialog whose listener is
 * RejectDialogCallback. submitRejection checks the reason, then takes one of two routes. With no
 * images it posts straight to refuseAnswer with RejectResultCallback; otherwise it uploads the
 * images first, and onAllUploaded posts the file ids with RejectDismissCallback.
 */
package com.renvotor.ask.android.ui.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sollatro.lib.dialog.ConfirmDialog;
import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.sollatro.lib.widget.ToastUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.RLCamaraActivity;
import com.renvotor.ask.android.activity.UploadItem;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.widget.PostImageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请拒绝页面
 */
public class RejectAnswerActivity extends RLCamaraActivity implements
        View.OnClickListener {
    /**
     * Image slot returned by the last addImage call; onImagePicked fills this view and
     * onPickCancelled removes it.
     */
    View pendingImageView;
    String taskId;
    EditText reasonInput;
    /**
     * Reason read at submit time. The route without images sends this copy, while onAllUploaded
     * reads reasonInput again.
     */
    String rejectReason;
    protected AskItem task = null;
    /**
     * Created only on the image route; onUploadFailed and onAllUploaded dismiss it.
     */
    LoadingDialog progressDialog = null;
    PostImageManager imageSelector;

    final void submitRejection() {
        rejectReason = reasonInput.getText().toString();
        // An empty reason stops here with a toast, before any images are collected.
        if (StringUtils.isEmpty(rejectReason)) {
            ToastUtils.show(this, "请输入您的拒绝理由！");
        } else {
            List imageList = imageSelector.collectImages();
            // The upload runs only when at least one image was picked. Otherwise the request goes
            // out at once, with no fileIds parameter and no progress dialog.
            if (imageList.size() > 0) {
                progressDialog = new LoadingDialog(this);
                progressDialog.setMessage("上传进度 " + 0 + "%");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                startUpload(imageList);
            } else {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setUrl(HttpUrlStore.getUrl("refuseAnswer"));
                httpRequest.getParams().put("refuseReason", rejectReason);
                httpRequest.getParams().put("taskId", taskId);
                new HttpTask(httpRequest, new RejectResultCallback(this), this, false);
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
        httpRequest.setUrl(HttpUrlStore.getUrl("refuseAnswer"));
        httpRequest.getParams().put("refuseReason",
                reasonInput.getText().toString());
        httpRequest.getParams().put("taskId", taskId);
        httpRequest.getParams().put("fileIds", array.toString());
        RejectDismissCallback cb = new RejectDismissCallback(this);
        // The upload dialog is closed before the refuse request is sent.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        new HttpTask(httpRequest, cb, this, false);
    }

    @Override
    public void onUploadFailed() {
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
            // Dialog id 230 is built in onCreateDialog below as the submit confirmation.
            showDialogSafely(230, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AskItem item = (AskItem) intent.getSerializableExtra("extra_first");
        // The intent must carry an AskItem under extra_first, and only its taskId is kept.
        taskId = item.taskId;
        setContentView(R.layout.a_reject_answer);
        setTitleText("申请拒绝");

        reasonInput = (EditText) findViewById(R.id.topicTxt2);
        findViewById(R.id.applyBtn).setOnClickListener(this);

        imageSelector = new PostImageManager(
                (LinearLayout) findViewById(R.id.camaraLayout2), this,
                findViewById(R.id.camaraAdd));
        findViewById(R.id.camaraAdd).setOnClickListener(this);

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        // Any other id falls back to the superclass.
        if (id == 230) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "确定提交申请?");
            confirmDialog.setListener(new RejectDialogCallback(this));
            dialog = confirmDialog;
        } else
            dialog = super.onCreateDialog(id, args);
        return dialog;
    }
}
