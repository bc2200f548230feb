/*
 * Manages the user's qualification images in a grid. The grid starts with one add-button item,
 * then the current qualifications are loaded from the server. Picked images are uploaded without
 * cropping, and items can be deleted. Responses go to ZiZhiLoadCallback, ZiZhiAddCallback and
 * ZiZhiDeleteCallback, each given this activity. refreshGrid rebuilds the adapter over the shared
 * qualifications list.
 */
package com.renvotor.ask.android.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.listener.OnItemEventListener;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.RLPicActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZiZhiActivity extends RLPicActivity implements View.OnClickListener {

    /**
     * Starts false; doBack sets RESULT_OK only once this has become true.
     */
    boolean changed = false;

    GridView gridView;

    TextView ruleView;

    List qualifications = new ArrayList();

    OnItemEventListener imageListener = new ZiZhiGridListener(this);

    void deleteQualification(GridItem item) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("deleteQualifications"));
        request.getParams().put("qualId", item.qualId);

        // 删除信息
        new HttpTask(request, new ZiZhiDeleteCallback(this, item), this, true);
    }

    private void uploadQualification(String imagePath) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("uploadQualifications"));
        // The picked image is sent as a file part named picFile.
        request.setFile("picFile", new File(imagePath));

        // 上传资质
        new HttpTask(request, new ZiZhiAddCallback(this), this, true);
    }

    final void refreshGrid() {
        // A new adapter is built over the same list instead of notifying the existing one.
        gridView.setAdapter(new ZiZhiGridAdapter(this, this, imageListener, qualifications));
    }

    private void loadQualifications() {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("myQualificationsList"));

        // 获取资质
        new HttpTask(request, new ZiZhiLoadCallback(this), this, true);
    }

    @Override
    public void onImagePicked(String imagePath) {
        uploadQualification(imagePath);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    public boolean needCrop() {
        return false;
    }

    @Override
    public void doBack(View v) {
        if (changed) {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public boolean shouldShowChooser() {
        return true;
    }

    @Override
    public void onPickCancelled() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_zizhi);

        setTitleText("资质头衔");

        // 添加资质图标
        GridItem item = new GridItem(this);
        item.type = 1;
        item.name = "addBtn";
        qualifications.add(item);

        gridView = (GridView) findViewById(R.id.gridView);

        gridView.setAdapter(new ZiZhiGridAdapter(this, this, imageListener, qualifications));

        // 加载规则
        String ruleStr = HttpUrlStore.getUrl("qualificationRule");
        // Two-character backslash-n sequences in the rule string become real line breaks before
        // display.
        ruleStr = ruleStr.replace("\\n", "\n");
        ruleView = (TextView) findViewById(R.id.qualificationRule);
        ruleView.setText(ruleStr);

        loadQualifications();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a tracked, uncancelled back release goes through doBack, so the result code is
            // set before the screen finishes.
            if (event.isTracking() && !event.isCanceled()) {
                // Back键
                doBack(null);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
