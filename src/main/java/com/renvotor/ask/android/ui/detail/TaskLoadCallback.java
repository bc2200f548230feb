/*
 * Loads the task shown on the answer screen. parseResponse runs first: it turns the response's
 * data object into an AskItem and keeps it in the request extras under "task". onSuccess then
 * takes the item back out and stores it on PostAnswerActivity along with the server timestamp.
 */
package com.renvotor.ask.android.ui.detail;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提问加载回调
 */
class TaskLoadCallback extends RequestCallback {
    final PostAnswerActivity activity;

    TaskLoadCallback(PostAnswerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean parseResponse(HttpRequest httpRequest, Object responseBody) {
        // The body is read further only when RequestCallback accepts the response, and that result
        // is returned unchanged.
        boolean ret = super.parseResponse(httpRequest, responseBody);
        if (ret) {
            JSONObject rootObj = httpRequest.getJsonBody();
            // Without a data object no item is stored, and onSuccess leaves activity.task as it
            // was.
            JSONObject taskObj = rootObj.optJSONObject("data");
            if (null != taskObj) {
                // completeTime and answerId are not read here; PostAnswerActivity keeps those
                // values from its launch intent.
                AskItem item = new AskItem();
                item.taskId = JsonUtil.getString(taskObj, "taskId");
                item.topic = JsonUtil.getString(taskObj, "topic");
                item.price = JsonUtil.getInt(taskObj, "price");
                item.status = JsonUtil.getInt(taskObj, "status");
                item.createTime = JsonUtil.getLong(taskObj, "createTime");
                item.subjectId = JsonUtil.getString(taskObj, "subjectId");
                item.subjectName = JsonUtil.getString(taskObj, "subjectName");
                item.defaultReply = JsonUtil.getString(taskObj, "defaultReply");
                // Each imageList entry adds its imageURL to imageUrls and its bigImageURL to
                // bigImageUrls, so both lists follow the entry order. A missing array adds
                // nothing.
                JSONArray arr = taskObj.optJSONArray("imageList");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.optJSONObject(i);
                        Navigator.addToList(item.imageUrls,
                                JsonUtil.getString(jo, "imageURL"));
                        Navigator.addToList(item.bigImageUrls,
                                JsonUtil.getString(jo, "bigImageURL"));
                    }
                }
                httpRequest.getExtras().put("task", item);
            }
        }
        return ret;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, Object responseData) {
        // serverTime is what showTask passes to countdown.start, together with the deadline from
        // the intent.
        activity.serverTime = httpRequest.getTimestamp();
        AskItem item = (AskItem) httpRequest.getExtras().get("task");
        if (null != item) {
            activity.task = item;
        }

        // Called even when no item was parsed. showTask then reads whatever activity.task already
        // holds.
        activity.showTask();
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Object responseData) {
        super.onFailure(httpRequest, responseData);
    }
}
