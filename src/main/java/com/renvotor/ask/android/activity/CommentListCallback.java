/*
 * Parses one page of comments from a JSON response and merges it into the comment list activity.
 * parseResponse runs first: it stores the page cursor on the activity and leaves the parsed items
 * in the request extras under "list". onSuccess then reads them back, replacing the activity's
 * comments when the request type is 1 and appending them otherwise. Both onSuccess and onError end
 * the list view's refresh and set hasMore to true.
 */
package com.renvotor.ask.android.activity;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.Comment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CommentListCallback extends RequestCallback {

    final CommentListActivity activity;

    CommentListCallback(CommentListActivity activity){
        this.activity = activity;
    }

    @Override
	/**
	 * 构造解析
	 */
    public boolean parseResponse(HttpRequest request, Object obj) {

        boolean status = super.parseResponse(request, obj);
        if (status) {
            try {

                JSONObject jsonObj = request.getJsonBody();

                // The "nextPageURL" value is written to the activity's cursor before the items are
                // parsed, so it is kept even if a later item throws.
                activity.cursor = JsonUtil.getString(jsonObj, "nextPageURL");

                JSONArray commentArray = jsonObj.optJSONArray("commentList");

                List<Comment> list = new ArrayList<Comment>();

                // A missing "commentList" array yields an empty list, so onSuccess still finds a
                // list and adds nothing.
                if(commentArray!=null){
                    for (int i = 0; i < commentArray.length(); i++) {
                        JSONObject itemObj = commentArray.optJSONObject(i);
                        Comment item= new Comment();
                        item.firstName = JsonUtil
                                .getString(itemObj, "firstName");
                        item.lastName = JsonUtil
                                .getString(itemObj, "lastName");
                        item.score = JsonUtil
                                .getInt(itemObj, "rating");
                        item.content = JsonUtil
                                .getString(itemObj, "content");
                        item.createTime = JsonUtil
                                .getLong(itemObj, "createTime");
                        list.add(item);
                    }
                }


                // Exceptions in the try block are only logged, and the superclass status is still
                // returned. onSuccess can therefore run with no "list" extra, which is why it
                // checks for null.
                request.getExtras().put("list", list);

            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return status;

    }

    @Override
    public void onSuccess(HttpRequest request, Object obj) {
        super.onSuccess(request, obj);
        List<Comment> list = (List<Comment>) request.getExtras().get("list");
        // Type 1 clears the existing comments first. Any other type appends, as when a following
        // page arrives.
        if (request.getType() == 1) {

            activity.comments.clear();
        }
        if( list!= null ){
            activity.comments.addAll(list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();

        activity.hasMore = true;
    }

    @Override
	/**
	 * 网络返回 错误时
	 */
    public void onError(HttpRequest request, Object data) {
        super.onError(request, data);

        activity.listView.onRefreshComplete();

        activity.hasMore  = true;

    }
}
