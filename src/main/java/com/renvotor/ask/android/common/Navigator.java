/*
 * Static helpers for going to the login screen, starting the subject-list and my-count requests,
 * applying paired activity transition animations, and appending to a list. Each loader sends its
 * request through HttpTask with a callback that handles the response and calls the caller's
 * OnFinishListener from onFinish.
 */
package com.renvotor.ask.android.common;

import android.app.Activity;
import android.content.Intent;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class Navigator {

    public static void goToLogin(Activity activity) {

        // A null activity returns without finishing or starting anything.
        if (activity == null) {
            return;
        }
        AppExitUtils.finishAll(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static final void loadSubjects(Activity activity , final OnFinishListener listener , boolean loadMask) {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("subjectList"));
        // loadMask is passed straight to HttpTask. SubjectListCallback stores the parsed subjects
        // and calls listener from onFinish.
        new HttpTask(request, new SubjectListCallback(activity, listener), activity ,loadMask);
    }

    public static final void loadMyCount(Activity activity , final OnFinishListener listener , boolean loadMask){
        if (AppSession.getInstance().isLoggedIn()){
            HttpRequest request = new HttpRequest();
            request.setUrl(HttpUrlStore.getUrl("getMyCount"));
            new HttpTask(request, new MyCountCallback(listener), activity ,loadMask);
        }else{
            // When not logged in, no request is sent and listener is never called, so callers must
            // not wait on it here.
            Logger.log("----not---login---login----");
        }
    }

    /**
     * 缩放动画
     */
    public static void applyZoomTransition(Activity activity, boolean isIn) {
        if (isIn) {
            // overridePendingTransition takes the incoming animation first, then the outgoing one.
            // Entering zooms the new screen in over a held one; leaving holds the revealed screen
            // while the old one zooms out.
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.hold_anim);
        } else {
            activity.overridePendingTransition(R.anim.hold_anim, R.anim.zoom_exit);
        }
    }

    /**
     * 对话框
     */
    public static void applyDialogTransition(Activity activity, boolean isIn) {
        if (isIn) {
            activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.hold_anim);
        } else {
            activity.overridePendingTransition(R.anim.hold_anim, R.anim.dialog_exit_anim);
        }
    }

    /**
     * Appends str to the list the caller passed in.
     */
    public static void addToList(List list, String str) {

        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(str);


    }
}
