/*
 * Parses two kinds of response, told apart by request.getType(). Type 1 is the message list: items
 * are built from JSON, ordered unread first, written to the local store, used to reset the
 * session's read and unread counts, and passed to onSuccess in the request extras under "list".
 * Type 2 is a single task lookup whose status and request URL travel under "task". onSuccess picks
 * a detail screen from that status. The activity's refreshing flag, which MessageHandler checks
 * before reloading, is set true in showError and false on success or error.
 */
package com.renvotor.ask.android.ui;

import android.content.Intent;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.model.MessageItem;
import com.renvotor.ask.android.ui.detail.AskAnsweringDetailActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息信息获取
 */
class MessageListCallback extends RequestCallback {

    final MessageListActivity activity;

    MessageListCallback(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void showError(HttpRequest request, Object result) {
        super.showError(request, result);
        activity.refreshing = true;
    }

    @Override
    public boolean parseResponse(HttpRequest request, Object result) {
        boolean validSession = super.parseResponse(request, result);
        try {
            // When the base class reports an invalid session nothing is parsed and the extras stay
            // empty.
            if (validSession) {
                int type = request.getType();
                if(type == 1){
                    JSONArray array = request.getJsonBody().optJSONArray("list");
                    List<MessageItem> list = new ArrayList<MessageItem>();
                    if (array != null) {
                        // Two lists move unread messages first while keeping the server's order
                        // within each group; for example read A, unread B, read C becomes B, A, C.
                        List<MessageItem> tempReadList = new ArrayList<MessageItem>();
                        List<MessageItem> tempUnReadList = new ArrayList<MessageItem>();
                        for (int i = 0; i < array.length(); i++) {
                            MessageItem question = new MessageItem();
                            JSONObject object = array.optJSONObject(i);
                            question.msgId = JsonUtil.getString(object, "msgId");
                            question.title = JsonUtil.getString(object, "msgTitle");
                            question.content = JsonUtil.getString(object, "msgContent");
                            question.type = JsonUtil.getInt(object, "msgType");
                            question.sendTime = JsonUtil.getLong(object, "sendTime");
                            question.read = JsonUtil.getBoolean(object, "msgRead");
                            question.requestUrl = JsonUtil.getString(object, "requestURL");
                            question.taskId = JsonUtil.getString(object, "taskId");
                            if (question.read) {
                                tempReadList.add(question);
                            } else {
                                tempUnReadList.add(question);
                            }
                        }
                        list.addAll(tempUnReadList);
                        list.addAll(tempReadList);
                        
                        // 计算一下未读信息
                        activity.messageResolver.deleteAll();
                        activity.messageResolver.insertAll(list);

                        // The read count resets to zero and the unread count comes from the rows
                        // just inserted, so countUnread has to run after insertAll.
                        AppSession.getInstance().updateReadCount(true, 0);
                        AppSession.getInstance().updateUnreadCount(true, activity.messageResolver.countUnread());
                        
                        activity.messageResolver.loadAll();
                        
                        // The extras carry the parsed list to onSuccess; when the body has no list
                        // array this key is never set.
                        request.getExtras().put("list", list);
                    }
                }else if(type == 2){
                    AskItem item = new AskItem();
                    // Status and URL are read from the top level of the body, not from a nested
                    // object.
                    item.status = JsonUtil.getInt(request.getJsonBody(),
                            "status");
                    item.requestUrl = JsonUtil.getString(request.getJsonBody(),
                            "requestURL");
                    
                    request.getExtras().put("task", item);
                } 
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }

        return validSession;
    }

    @Override
    public void onSuccess(HttpRequest request, Object result) {
        super.onSuccess(request, result);
        // The flag is cleared before the type check, so a finished task lookup also lets
        // MessageHandler start list reloads again.
        activity.refreshing = false;
        // For type 1, listView.onRefreshComplete() runs even when no list was parsed.
        if(request.getType() == 1){
            List<MessageItem> list = (List<MessageItem>)request.getExtras().get("list");
            if (list != null) {
                activity.messages.clear();
                activity.messages.addAll(list);

                activity.adapter.notifyDataSetChanged();
            }
            activity.listView.onRefreshComplete();
        }else{
            AskItem item = (AskItem)request.getExtras().get("task");
            // Statuses 2, 3 and 4 each open their own detail screen, 5, 6 and 7 share the result
            // screen, and any other status opens nothing.
            if(item.status == 2){
                Intent intent = new Intent(activity,
                        AskNoAnswerDetailActivity.class);
                // Each screen gets the same AskItem under "extra_first", with only status and
                // requestUrl filled from the response.
                intent.putExtra("extra_first", item);
                activity.startActivity(intent);
            }else if(item.status == 3){
                Intent intent = new Intent(activity,
                        AskAnsweringDetailActivity.class);
                intent.putExtra("extra_first", item);
                activity.startActivity(intent);
            }else if(item.status == 4){
                Intent intent = new Intent(activity,
                        AskGoApplyDetailActivity.class);
                intent.putExtra("extra_first", item);
                activity.startActivity(intent);
            }else if(item.status == 7 || item.status == 5 || item.status == 6){
                Intent intent = new Intent(activity,
                        AskApplyResultActivity.class);
                intent.putExtra("extra_first", item);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(HttpRequest request, Object result) {
        super.onError(request, result);
        // The refreshing flag is cleared on error, and only type 1 calls listView.onRefreshComplete().
        activity.refreshing = false;
        if(request.getType() == 1){
            activity.listView.onRefreshComplete();
        }
    }

}
