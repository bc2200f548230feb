/*
 * Turns a task-detail JSON response into an AskItem stored on the shared ATaskBaseActivity, and
 * forwards each stage to an optional second HttpCallback. After the base parse accepts the
 * response, onParse reads systemTime into timeBase and builds the task from data and the top-level
 * answer, answerReason and judgeResult objects, then replaces mActivity.task. onSuccess binds the
 * views from that task, notifies the listener and shows the top layout. onFailure runs the base
 * handling and then the listener.
 */
package com.renvotor.ask.android.ui.detail;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollatro.lib.http.HttpCallback;
import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.Navigator;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AnswerInfo;
import com.renvotor.ask.android.model.AskItem;

class TaskDetailCallback extends RequestCallback {

	/**
	 * Optional and may be null. It receives onResponse after each parse, plus onSuccess or
	 * onFailure.
	 */
	private final HttpCallback listener;
	TaskDetailCallback(ATaskBaseActivity activity,HttpCallback listener){
		mActivity = activity;
		this.listener = listener;
		
	}
	final ATaskBaseActivity mActivity;
	@Override
	public void onSuccess(HttpRequest request, Object data) {
			

		// Views are bound before the listener runs, so the listener sees them filled; the top
		// layout is shown last.
		mActivity.bindTaskViews();
		if( listener != null ) listener.onSuccess(request, data);
		mActivity.setTopLayoutVisible(true);

	}
	
	@Override
	public boolean onParse(HttpRequest request, Object data) {
		// The task is only built when the base class accepts the response, and this result is
		// returned unchanged whatever happens below.
		boolean result = super.onParse(request, data);
		if( result ){

			// Any exception is logged and swallowed. The previous task stays in place, though
			// timeBase may already be updated, and the base result is still returned.
			try{
				JSONObject jobj = request.getJsonBody();
				// systemTime comes from the top-level object and is saved even when data is
				// missing.
				mActivity.timeBase = JsonUtil.getLong(jobj, "systemTime");

				JSONObject jtaskInfo = jobj.optJSONObject("data");

				// Without a data object, only timeBase changes and the old task is kept.
				if(jtaskInfo != null ){
					AskItem info = new AskItem();
					info.taskId = JsonUtil.getString(jtaskInfo, "taskId");
					info.topic = JsonUtil.getString(jtaskInfo, "topic");
					info.price = JsonUtil.getInt(jtaskInfo, "price");
					info.rewardPrice = JsonUtil.getInt(jtaskInfo, "rewardPrice");
					info.countPrice = JsonUtil.getInt(jtaskInfo, "countPrice");
					info.status = JsonUtil.getInt(jtaskInfo, "status");
					info.createTime = JsonUtil.getLong(jtaskInfo, "createTime");
					info.subjectId = JsonUtil.getString(jtaskInfo, "subjectId");
					info.subjectName = JsonUtil.getString(jtaskInfo, "subjectName");
					info.statusName = JsonUtil.getString(jtaskInfo, "statusName");
					// requestUrl is not in the response but carried over from the current task, so
					// a null mActivity.task throws here and leaves things as they were.
					info.requestUrl = mActivity.task.requestUrl;

					// For each entry, imageURL goes to imageUrls and bigImageURL to bigImageUrls
					// through Navigator.addToList; a missing imageList leaves both lists as the
					// AskItem created them.
					JSONArray jarr = jtaskInfo.optJSONArray("imageList");
					if( jarr != null ){
						for(int i=0;i<jarr.length();i++){
							JSONObject jimage = jarr.optJSONObject(i);
							Navigator.addToList(info.imageUrls, JsonUtil.getString(jimage, "imageURL"));
							Navigator.addToList(info.bigImageUrls, JsonUtil.getString(jimage, "bigImageURL"));
						}
					}

					// answer, answerReason and judgeResult sit beside data in the top-level
					// object, yet they are only read when data exists.
					JSONObject janswerInfo = jobj.optJSONObject("answer");
					if( janswerInfo != null ){
						AnswerInfo answerInfo = new AnswerInfo();
						answerInfo.answerId = JsonUtil.getString(janswerInfo, "answerId");
						answerInfo.content = JsonUtil.getString(janswerInfo, "content");

						answerInfo.createTime = JsonUtil.getLong(janswerInfo, "createTime");
						answerInfo.completeTime = JsonUtil.getLong(janswerInfo, "completeTime");
						JSONArray janswerImages = janswerInfo.optJSONArray("imageList");
						if( janswerImages != null ){
							for(int i=0;i<janswerImages.length();i++){
								JSONObject jimage = janswerImages.optJSONObject(i);
								Navigator.addToList(answerInfo.imageUrls, JsonUtil.getString(jimage, "imageURL"));
								Navigator.addToList(answerInfo.bigImageUrls, JsonUtil.getString(jimage, "bigImageURL"));
							}
						}

						// Author fields come from the nested userInfo object; without it, userId
						// and the other user fields are not assigned.
						JSONObject juser = janswerInfo.optJSONObject("userInfo");
						if( juser != null ){
							answerInfo.userId = JsonUtil.getString(juser, "userId");
							answerInfo.name = JsonUtil.getString(juser, "name");
							answerInfo.imageUrl = JsonUtil.getString(juser, "imageURL");
							answerInfo.level = JsonUtil.getInt(juser, "level");
							answerInfo.levelName = JsonUtil.getString(juser, "levelName");
							answerInfo.levelImageUrl = JsonUtil.getString(juser, "levelImageURL");
							answerInfo.requestUrl = JsonUtil.getString(juser, "requestURL");
						}
						info.answer = answerInfo;
					}
					//答案申诉回复
					JSONObject janswerReasonInfo = jobj.optJSONObject("answerReason");
					if( janswerReasonInfo != null ){
						AnswerInfo answerReasonInfo = new AnswerInfo();
						// The appeal reply reuses AnswerInfo: answerReasonId fills answerId, and
						// updateTime fills completeTime.
						answerReasonInfo.answerId = JsonUtil.getString(janswerReasonInfo, "answerReasonId");
						answerReasonInfo.content = JsonUtil.getString(janswerReasonInfo, "content");
						answerReasonInfo.createTime = JsonUtil.getLong(janswerReasonInfo, "createTime");
						answerReasonInfo.completeTime = JsonUtil.getLong(janswerReasonInfo, "updateTime");
						answerReasonInfo.appealStatus = JsonUtil.getInt(janswerReasonInfo, "appealStatus");
						answerReasonInfo.appealStatusName = JsonUtil.getString(janswerReasonInfo, "appealStatusName");
						
						JSONArray janswerImages = janswerReasonInfo.optJSONArray("imageList");
						if( janswerImages != null ){
							for(int i=0;i<janswerImages.length();i++){
								JSONObject jimage = janswerImages.optJSONObject(i);
								Navigator.addToList(answerReasonInfo.imageUrls, JsonUtil.getString(jimage, "imageURL"));
								Navigator.addToList(answerReasonInfo.bigImageUrls, JsonUtil.getString(jimage, "bigImageURL"));
							}
						}

						JSONObject juser = janswerReasonInfo.optJSONObject("userInfo");
						if( juser != null ){
							answerReasonInfo.userId = JsonUtil.getString(juser, "userId");
							answerReasonInfo.name = JsonUtil.getString(juser, "name");
							answerReasonInfo.imageUrl = JsonUtil.getString(juser, "imageURL");
							answerReasonInfo.level = JsonUtil.getInt(juser, "level");
							answerReasonInfo.levelName = JsonUtil.getString(juser, "levelName");
							answerReasonInfo.levelImageUrl = JsonUtil.getString(juser, "levelImageURL");
							answerReasonInfo.requestUrl = JsonUtil.getString(juser, "requestURL");
						}
						info.answerReason = answerReasonInfo;
					}
					
					// The judgment also reuses AnswerInfo, filling only name, content, createTime
					// from judgeTime, and images; it reads no userInfo.
					JSONObject jadjudicationInfo = jobj.optJSONObject("judgeResult");
					if( jadjudicationInfo != null ){
						AnswerInfo adjudicationInfo = new AnswerInfo();

						adjudicationInfo.name = JsonUtil.getString(jadjudicationInfo, "name");
						adjudicationInfo.content = JsonUtil.getString(jadjudicationInfo, "content");
						adjudicationInfo.createTime = JsonUtil.getLong(jadjudicationInfo, "judgeTime");

						JSONArray jadjudicationImages = jadjudicationInfo.optJSONArray("imageList");
						if( jadjudicationImages != null ){
							for(int i=0;i<jadjudicationImages.length();i++){
								JSONObject jimage = jadjudicationImages.optJSONObject(i);
								Navigator.addToList(adjudicationInfo.imageUrls, JsonUtil.getString(jimage, "imageURL"));
								Navigator.addToList(adjudicationInfo.bigImageUrls, JsonUtil.getString(jimage, "bigImageURL"));
							}
						}

						info.judgeResult = adjudicationInfo;
					}
					// Replaced only after every part is read, so an exception earlier leaves the
					// previous task.
					mActivity.task = info;
				}
			}catch(Exception e){
				Logger.error(e);
			}
		}
		
		// Runs whether or not the base parse succeeded or an exception was logged.
		if( listener != null ) listener.onResponse(request, data);
		return result;
	}
	
	@Override
	public void onFailure(HttpRequest request, Object data) {
		// The base failure handling runs first, then the listener's onFailure.
		super.onFailure(request, data);
		if( listener != null ) listener.onFailure(request, data);
		
	}
}
