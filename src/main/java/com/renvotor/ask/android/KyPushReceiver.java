/*
 * Handles JPush notification broadcasts. For a received notification it reads the JSON extra,
 * raises the message state in the app session, and sends an in-app broadcast: a logout action with
 * the alert text for message type 3, or a task-list refresh action with the type otherwise. An
 * opened notification starts the message list screen.
 */
package com.renvotor.ask.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.renvotor.ask.android.ui.MessageListActivity;

import org.json.JSONObject;

public class KyPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("-------KyPushReceiver------------1-----" + intent.getAction());
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.log("-------KyPushReceiver--------2---------");
			String msgBody = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			if (StringUtils.isNotEmpty(msgBody)) {
				// If the extra is not valid JSON, msgType stays 1 and the refresh broadcast is
				// sent.
				int msgType = 1;
				String msgText = "";
				try {
					JSONObject jsonBody = new JSONObject(msgBody);
					msgType = JsonUtil.getInt(jsonBody, "msgType");
					msgText = JsonUtil.getString(jsonBody, "alert");
				} catch (Exception e) {
					Logger.logException(e);
				}
				
				if (context != null) {
					AppSession.getInstance().updateMessageState(false, 1);
					if (msgType == 3) {
						Intent i = new Intent("com.renvotor.ask.android.action.logout.from.push");
						i.putExtra("extra_msg_text", msgText);
						// Setting the package limits delivery to receivers inside this app.
						i.setPackage(BaseApplication.getInstance().getPackageName());
						context.sendBroadcast(i);
					} else {
						Intent i = new Intent("com.renvotor.ask.android.action.refresh.task.list");
						i.putExtra("extra_msg_type", msgType);
						i.setPackage(BaseApplication.getInstance().getPackageName());
						context.sendBroadcast(i);
					}
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, MessageListActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
