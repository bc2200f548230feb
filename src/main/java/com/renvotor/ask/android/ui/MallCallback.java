/*
 * Loads the mall's goods for MallActivity. onParse turns each entry of entityList into a Goods and
 * passes the list to onSuccess through the request's extras under list. onSuccess replaces
 * activity.items with it and hands the result to the adapter.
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
import com.renvotor.ask.android.model.Goods;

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
            // The list is created before the try and stored after it, so a failure on one entry
            // still passes on the entries before it; an error on the fourth entry leaves three
            // goods.
            List<Goods> list = new ArrayList<Goods>();
            try {
                JSONObject obj = request.getJsonBody();
                JSONArray array = obj.optJSONArray("entityList");
                // A missing entityList gives an empty list, which empties the mall on success.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObj = array.optJSONObject(i);
                        Goods goods = new Goods();
                        // The fields are mapped as follows: coinNumber goes to count, contId to
                        // id, desc to description, imageURL to imageUrl, isSoldOut to soldOut, and
                        // name to name.
                        goods.count = JsonUtil.getInt(jsonObj, "coinNumber");
                        goods.id = JsonUtil.getString(jsonObj, "contId");
                        goods.description = JsonUtil.getString(jsonObj, "desc");
                        goods.imageUrl = JsonUtil.getString(jsonObj, "imageURL");
                        goods.soldOut = JsonUtil.getInt(jsonObj, "isSoldOut");
                        goods.name = JsonUtil.getString(jsonObj, "name");
                        goods.description = JsonUtil.getString(jsonObj, "desc");
                        list.add(goods);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
            request.getExtras().put("list", list);
        }
        return success;
    }

    @Override
    public void onSuccess(HttpRequest request, Object data) {
        List<Goods> list = (List<Goods>) request.getExtras().get("list");
        // Clearing first means a second load replaces the rows instead of appending to them.
        activity.items.clear();
        // If no list was stored, the items stay empty after the clear.
        if (list != null) {
            activity.items.addAll(list);
        }
        activity.adapter.setItems(activity.items);
    }
}
