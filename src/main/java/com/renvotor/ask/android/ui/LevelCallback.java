/*
 * Loads the user's level data for LevelActivity. onParse writes startProgress and endProgress
 * straight into the activity and passes the parsed LevelItem list to onSuccess through the
 * request's extras under list. onSuccess then fills the progress text, the remaining-experience
 * text and the progress bar, and hands each item to addLevelItem.
 */
package com.renvotor.ask.android.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.renvotor.ask.android.common.RequestCallback;

class LevelCallback extends RequestCallback {

    final LevelActivity activity;

    LevelCallback(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onParse(HttpRequest request, Object data) {
        // Fields are read only when the base parse succeeded, and that same flag is returned even
        // if reading below throws.
        boolean success = super.onParse(request, data);
        if (success) {
            try {
                JSONObject obj = request.getJsonBody();
                activity.startProgress = JsonUtil.getInt(obj, "startProgress");
                activity.endProgress = JsonUtil.getInt(obj, "endProgress");

                JSONArray array = obj.optJSONArray("dataList");
                List<LevelItem> items = new ArrayList<LevelItem>();
                // A missing dataList gives an empty list rather than none.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.optJSONObject(i);
                        LevelItem item = new LevelItem(activity);
                        item.name = JsonUtil.getString(json, "name");
                        item.level = JsonUtil.getString(json, "level");
                        item.imageUrl = JsonUtil.getString(json, "imageURL");
                        item.unImageUrl = JsonUtil.getString(json, "unImageURL");
                        item.isCurrentGrade = JsonUtil.getInt(json, "isCurrentGrade");
                        items.add(item);
                    }
                }
                // The list is stored only after the whole loop; if any step throws, nothing is
                // stored, so onSuccess finds null and adds no items.
                request.getExtras().put("list", items);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return success;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        super.onSuccess(request, data);

        // With startProgress 120 and endProgress 200 this shows 120/200 and 80 more points, and
        // the bar runs to 200 with 120 filled.
        activity.progressText.setText(activity.startProgress + "/" + activity.endProgress);
        activity.lastExpText.setText("还需要 " + (activity.endProgress - activity.startProgress) + " 经验值");
        activity.progressBar.setMax(activity.endProgress);
        activity.progressBar.setProgress(activity.startProgress);

        activity.levels = (List<LevelItem>) request.getExtras().get("list");
        if (activity.levels != null && activity.levels.size() > 0) {
            for (LevelItem item : activity.levels) {
                activity.addLevelItem(item);
            }
        }
    }
}
