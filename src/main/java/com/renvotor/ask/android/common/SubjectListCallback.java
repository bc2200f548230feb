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

        // Subjects are parsed only on code 0000. The base result is returned unchanged.
        boolean ret = super.parseResponse(r, obj);


        if (ret) {
            try {
                List<SubjectItem> subjects = new ArrayList<SubjectItem>();
                JSONObject rs = r.getJsonBody();
                JSONArray subjects_arr = rs.optJSONArray("classList");
                if (subjects_arr != null) {
                    System.out.println(subjects_arr.toString());
                    for (int i = 0; i < subjects_arr.length(); i++) {
                        JSONObject item = subjects_arr.getJSONObject(i);

                        SubjectItem subject = new SubjectItem();
                        // Roots get parentId "-1", which sets them apart from children, whose
                        // parentId is the root's subjectId.
                        subject.type = 1;
                        subject.parentId = "-1";
                        subject.subjectId = JsonUtil.getString(item, "subjectId");
                        subject.name = JsonUtil.getString(item, "name");
                        subject.isRoot = JsonUtil.getString(item, "isRoot");
                        subject.sequence = JsonUtil.getInt(item, "sequence");

                        // The list is flat, with each root followed by its children in response
                        // order.
                        subjects.add(subject);

                        JSONArray subjects_chill_arr = item.optJSONArray("contList");
                        SubjectItem chill = null;
                        for (int j = 0; subjects_chill_arr != null && j < subjects_chill_arr.length(); j++) {
                            JSONObject item_chill = subjects_chill_arr.getJSONObject(j);


                            chill= new SubjectItem();
                            chill.type = 1;
                            chill.subjectId = JsonUtil.getString(item_chill, "subjectId");
                            chill.name = JsonUtil.getString(item_chill, "name");
                            chill.sequence = JsonUtil.getInt(item_chill, "sequence");
                            chill.isRoot = JsonUtil.getString(item_chill, "isRoot");

                            // Only children carry price, image URLs and default texts.
                            chill.price = JsonUtil.getInt(item_chill, "price");
                            chill.enableImageUrl = JsonUtil.getString(item_chill, "enableImageURL");
                            chill.disableImageUrl = JsonUtil.getString(item_chill, "disableImageURL");
                            chill.defaultProblem = JsonUtil.getString(item_chill, "defaultProblem");
                            chill.defaultReply = JsonUtil.getString(item_chill, "defaultReply");
                            chill.parentId = subject.subjectId;

                            subjects.add(chill);
                        }


                    }
                }
                // The table is replaced only after all parsing succeeds. Any exception skips the
                // write and keeps the old data.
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
        // The listener is optional.
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onError(HttpRequest request, Object data) {
        super.onError(request, data);
    }
}
