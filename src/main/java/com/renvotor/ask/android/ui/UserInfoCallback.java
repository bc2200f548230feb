/*
 * Loads the user profile for UserInfoActivity. parseResponse reads fields from the "data" object
 * of the JSON body into request extras. onSuccess fills the nickname, gender, level, qualification
 * text and avatar from those extras. The two methods share data only through the extras map.
 */
package com.renvotor.ask.android.ui;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.image.ImageHelper;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;

import org.json.JSONObject;

class UserInfoCallback extends RequestCallback {

	final UserInfoActivity activity;

	UserInfoCallback(UserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean parseResponse(HttpRequest request, Object result) {
		// The base result is returned whatever happens below. Extras are filled only when the
		// result code equals "0000", and an exception while reading is logged.
		boolean handled = super.parseResponse(request, result);
		try {
			String resultCode = request.getResultCode();
			if ("0000".equals(resultCode)) {
				JSONObject json = request.getJsonBody().optJSONObject("data");
				
				String userId = JsonUtil.getString(json, "userId");
				String name = JsonUtil.getString(json, "name");
				int gender = JsonUtil.getInt(json, "gender");
				String imageURL = JsonUtil.getString(json, "imageURL");
				int level = JsonUtil.getInt(json, "level");
				String levelName = JsonUtil.getString(json, "levelName");
				String levelImageURL = JsonUtil.getString(json, "levelImageURL");
				String labelList = JsonUtil.getString(json, "labelList");
				
				// Only these five values are passed on, each under its JSON field name, which is
				// the key onSuccess reads back.
				request.getExtras().put("name", name);
				request.getExtras().put("gender", gender);
				request.getExtras().put("levelName", levelName);
				request.getExtras().put("imageURL", imageURL);	
				request.getExtras().put("labelList", labelList);	
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return handled;
	}
	

	@Override
	public void onSuccess(final HttpRequest request, Object result) {
		// Every value is read from the extras written in parseResponse. gender is stored boxed
		// there and unboxed for setGenderText.
		activity.nicknameView.setText((String) request.getExtras().get("name"));
		activity.setGenderText((Integer) request.getExtras().get("gender"));
		activity.levelView.setText((String) request.getExtras().get("levelName"));
		activity.setQualificationText((String) request.getExtras().get("labelList"));
		ImageHelper.displayImageWithPlaceholder((String) request.getExtras().get("imageURL"), activity.avatarView, R.drawable.default_user_avatar);
	}

}
