/*
 * Turns the subjectList response into a flat list of SubjectItem rows and replaces the stored
 * subjects with it through SubjectDao; onFinish then calls the optional listener. Each top-level
 * classList entry becomes a root row followed directly by its contList children. The children
 * carry the parent's subjectId, plus price, image and default text fields that roots do not set.
 */
package com.renvotor.ask.android.common;

import android.app.Activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.model.SubjectItem;
import com.renvotor.ask.android.resolver.SubjectDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学科列表回调
 * 
 *
 */
class SubjectListCallback extends RequestCallback {

    private final Activity activity;
    private final OnFinishListener listener;

    SubjectListCallback(Activity activity, OnFinishListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean parseResponse(HttpRequest r, Object obj) {

        boolean ret = super.parseResponse(r, obj);


        if (ret) {
            try {
                // Example: classList [{subjectId "A", contList [{subjectId "B"}, {subjectId
                // "C"}]}] yields rows A with parentId "-1", then B and C with parentId "A", in
                // that order.
                List<SubjectItem> subjects = new ArrayList<SubjectItem>();
                JSONObject rs = r.getJsonBody();
                JSONArray subjectArray = rs.optJSONArray("classList");
                if (subjectArray != null) {
                    System.out.println(subjectArray.toString());
                    for (int i = 0; i < subjectArray.length(); i++) {
                        JSONObject item = subjectArray.getJSONObject(i);

                        SubjectItem subject = new SubjectItem();
                        subject.type = 1;
                        // "-1" marks a root row, since each child takes its parent's real
                        // subjectId as parentId.
                        subject.parentId = "-1";
                        subject.subjectId = JsonUtil.getString(item, "subjectId");
                        subject.name = JsonUtil.getString(item, "name");
                        subject.isRoot = JsonUtil.getString(item, "isRoot");
                        subject.sequence = JsonUtil.getInt(item, "sequence");

                        subjects.add(subject);

                        JSONArray childArray = item.optJSONArray("contList");
                        SubjectItem child = null;
                        // A missing contList ends the inner loop at once, so a subject without
                        // children adds only its own row.
                        for (int j = 0; childArray != null && j < childArray.length(); j++) {
                            JSONObject childJson = childArray.getJSONObject(j);


                            child= new SubjectItem();
                            child.type = 1;
                            child.subjectId = JsonUtil.getString(childJson, "subjectId");
                            child.name = JsonUtil.getString(childJson, "name");
                            child.sequence = JsonUtil.getInt(childJson, "sequence");
                            child.isRoot = JsonUtil.getString(childJson, "isRoot");

                            child.price = JsonUtil.getInt(childJson, "price");
                            child.enableImageUrl = JsonUtil.getString(childJson, "enableImageURL");
                            child.disableImageUrl = JsonUtil.getString(childJson, "disableImageURL");
                            child.defaultProblem = JsonUtil.getString(childJson, "defaultProblem");
                            child.defaultReply = JsonUtil.getString(childJson, "defaultReply");
                            child.parentId = subject.subjectId;

                            subjects.add(child);
                        }


                    }
                }
                // replaceAll runs even when classList is absent, and then gets an empty list. Any
                // exception while reading items skips this call, so the old rows stay while the
                // method still returns true.
                new SubjectDao(activity).replaceAll(subjects);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }


        return ret;
    }

    @Override
    public void onFinish(HttpRequest request, Object data) {
        super.onFinish(request, data);
        // The listener is optional, and onError never calls it.
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        super.onError(request, data);
    }
}
