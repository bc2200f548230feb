/*
 * Shows the user's coin records as a pull-to-refresh list with a sort panel. loadList fetches the
 * first page for the chosen sortType, and loadNextPage follows the next page URL the server
 * returned. Both go through the shared MoneyDetailCallback, which parses each page with
 * parseItems, stores nextPageUrl and fills items. The listener classes in this package read and
 * write the package-private fields here, so those fields are the screen's shared state.
 */
package com.renvotor.ask.android.ui.money;

import android.os.Bundle;
import android.view.View;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.RequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的财富值列表
 */
public class MoneyDetailListActivity extends TopBackActivity implements
        View.OnClickListener {

    /**
     * Empty until a page answers; loadNextPage then uses it as given, with no extra parameters.
     */
    String nextPageUrl = null;
    /**
     * Filter sent as the type parameter; the three sort buttons set it to 0, 1 or 2.
     */
    int sortType = 0;
    View sortLayout = null;
    PullToRefreshListView listView = null;
    MoneyDetailAdapter adapter = null;

    /**
     * The adapter and MoneyDetailCallback share this one list; the callback clears or extends it
     * in place.
     */
    List items = new ArrayList();
    private OnItemEventListener itemListener = new AdapterItemListener(this);
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullRefreshListener(this);
    private RequestCallback requestCallback = new MoneyDetailCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_money_detail_list);
        this.setTitleText("收支记录");

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new MoneyDetailAdapter(MoneyDetailListActivity.this, this, itemListener,
                items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // BOTH turns on pull down to reload and pull up for the next page, both routed through
        // PullRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The served PullToRefresh does not call refreshListener from setRefreshing, so the first
        // page is loaded here.
        listView.setRefreshing();
        loadList();

        sortLayout = findViewById(R.id.sortLayout);
        // The panel starts hidden and the title bar toggles it.
        sortLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_title).setOnClickListener(new SortToggleClickListener(this));
        findViewById(R.id.allSort).setOnClickListener(new AllSortClickListener(this));
        findViewById(R.id.inSort).setOnClickListener(new InSortClickListener(this));
        findViewById(R.id.outSort).setOnClickListener(new OutSortClickListener(this));
        findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
    }

    public void onClick(View v) {

    }


    /**
     * Builds MoneyDetailItem objects from the dataList array; a missing array gives an empty list.
     */
    List parseItems(JSONObject dataObj) {
        List items = new ArrayList();
        try {
            JSONArray ary = dataObj.optJSONArray("dataList");
            if (ary != null) {
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject itemObj = ary.optJSONObject(i);
                    MoneyDetailItem item = new MoneyDetailItem(MoneyDetailListActivity.this);
                    item.coinRecordId = JsonUtil.getString(itemObj, "userCoinRecordId");
                    item.name = JsonUtil.getString(itemObj, "name");
                    item.type = JsonUtil.getInt(itemObj, "type");
                    item.status = JsonUtil.getInt(itemObj, "status");
                    item.updateTime = JsonUtil.getString(itemObj, "updateTime");
                    item.coinNumber = JsonUtil.getInt(itemObj, "coinNumber");
                    item.surplusCount = JsonUtil.getInt(itemObj, "surplusCount");
                    item.statusName = JsonUtil.getString(itemObj, "statusName");
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so only rows parsed before the failing entry are
            // returned; two rows come back if the third throws.
            Logger.error(e);
        }
        return items;
    }

    /**
     * Always requests the first page for the current sortType; type 1 tells the callback to
     * replace the list rather than append to it.
     */
    final void loadList() {
        HttpRequest request = new HttpRequest();
        request.setUrl(HttpUrlStore.getUrl("userCoinRecordList"));
        request.getParams().put("type", sortType + "");
        request.setType(1);
        new HttpTask(request, requestCallback, this);
    }

    final void loadNextPage() {
        if (!StringUtils.isEmpty(nextPageUrl)) {
            HttpRequest request = new HttpRequest();
            request.setUrl(nextPageUrl);
            // Type 2 makes the callback append this page to the rows already shown.
            request.setType(2);
            new HttpTask(request, requestCallback, this);
        } else {
            // 没有下一页，结束刷新状态
            listView.onRefreshComplete();
        }
    }

}
