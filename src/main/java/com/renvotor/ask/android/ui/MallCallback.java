package com.renvotor.ask.android.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.Answer;

class MallCallback extends RequestCallback {

    final MallActivity activity;

    MallCallback(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(HttpRequest request, Object data) {
        super.onStart(request, data);
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        boolean success = super.onParse(request, data);
        if (success) {
            List<Answer> list = new ArrayList<Answer>();
            try {
                JSONObject obj = request.getJsonBody();
                JSONArray array = obj.optJSONArray("entityList");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObj = array.optJSONObject(i);
                        Answer answer = new Answer();
                        // The fields are mapped as follows: coinNumber goes to count, contId to
                        // id, desc to title, imageURL to url, isSoldOut to type, and name to
                        // imagePath.
                        answer.count = JsonUtil.getInt(jsonObj, "coinNumber");
                        answer.id = JsonUtil.getString(jsonObj, "contId");
                        answer.title = JsonUtil.getString(jsonObj, "desc");
                        answer.url = JsonUtil.getString(jsonObj, "imageURL");
                        answer.type = JsonUtil.getInt(jsonObj, "isSoldOut");
                        answer.imagePath = JsonUtil.getString(jsonObj, "name");
                        answer.title = JsonUtil.getString(jsonObj, "desc");
                        list.add(answer);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
            // This is put outside the try, so entries parsed before an exception are still
            // delivered, and an empty list clears the grid.
            request.getExtras().put("list", list);
        }
        return success;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        List<Answer> list = (List<Answer>) request.getExtras().get("list");
        // The items are cleared first, so a null list leaves the grid empty.
        activity.items.clear();
        if (list != null) {
            activity.items.addAll(list);
        }
        // The adapter receives the activity's own list instance.
        activity.adapter.setItems(activity.items);
    }
}
