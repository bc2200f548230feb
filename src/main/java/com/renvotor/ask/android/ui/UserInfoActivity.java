/*
 * Shows another user's profile. onCreate binds the views, reads the userId extra and requests that
 * user's info, and UserInfoCallback fills the fields through setGenderText and
 * setQualificationText. Tapping the qualification text opens dialog 99 only when certificate text
 * has been set.
 */
package com.renvotor.ask.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;

public class UserInfoActivity extends TopBackActivity implements View.OnClickListener {

    ImageView avatarView;

    TextView nicknameView;

    TextView genderView;

    TextView levelView;

    TextView qualificationView;

    String certText;

    /**
     * Only 1 maps to 男; any other value, including 0, shows 女.
     */
    void setGenderText(int gender) {
        if (gender == 1) {
            genderView.setText("男");
        } else {
            genderView.setText("女");
        }
    }

    private void loadUserInfo(String userId) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("userInfoById"));
        request.getParams().put("userId", userId);
        new HttpTask(request, new UserInfoCallback(this), this, true);
    }

    /**
     * certText keeps the full text for the dialog while the view shows at most 10 characters plus
     * "..."; for example a 12-character cert shows its first 10 and "...". An empty or null cert
     * shows 未认证 and clears certText, so taps open nothing.
     */
    final void setQualificationText(String cert) {
        if (StringUtils.isEmpty(cert)) {
            qualificationView.setText("未认证");
            certText = null;
        } else {
            certText = cert;
            if (cert.length() > 10) {
                qualificationView.setText(cert.substring(0, 10) + "...");
            } else {
                qualificationView.setText(cert);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.zizhiTxt == vId) {
            if (!StringUtils.isEmpty(certText)) {
                showDialogSafely(99, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_info);

        Intent extraData = getIntent();
        String userId = extraData.getStringExtra("userId");

        setTitleText("用户信息");
        avatarView = (ImageView) findViewById(R.id.avatarImg);
        nicknameView = (TextView) findViewById(R.id.nicknameTxt);
        genderView = (TextView) findViewById(R.id.xingbieTxt);
        levelView = (TextView) findViewById(R.id.levelTxt);
        qualificationView = (TextView) findViewById(R.id.zizhiTxt);

        findViewById(R.id.zizhiTxt).setOnClickListener(this);

        loadUserInfo(userId);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;

        switch (id) {

        case 99:
            // Id 99 matches the id onClick passes to showDialogSafely.
            dialog = new QualificationDialog(this, this);
            break;

        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }

        return dialog;
    }

}
