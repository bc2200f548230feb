/*
 * Drives the home task list: each onResume calls loadTasks, which posts the sort keys and subject
 * filter to the "home" URL, and the shared dataCallback receives the reply. Three parse methods
 * turn JSON into AskItem values for list tasks, adverts and the current answering task. Ads sit in
 * a list header whose pager is paired with delayed handler message 1001, so removeTopAds and
 * onDestroy both drop that message. The add button and the answering banner with its countdown are
 * shown as opposites, chosen by whether answeringTask is set.
 */
package com.renvotor.ask.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.listener.OnItemEventListener;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.model.SubjectItem;
import com.renvotor.ask.android.widget.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CenterFragment extends Fragment {

    ViewPager topAdPager;
    private View rootView;
    private View topAdView;

    private View answeringLayout;
    AskItem answeringTask;

    private View addButton;
    private View emptyView;
    private String subjectId;
    private View titleLayout;
    View sortLayout;

    ImageView moneyIcon;
    ImageView timeIcon;

    /**
     * Countdown drawn into countOverLayout. It is paused in onPause, resumed in onResume only when
     * answeringTask is set, reset when the banner hides and stopped in onDestroy.
     */
    CountdownTimer countOverHelper;
    PullToRefreshListView listView = null;
    MainListAdapter adapter = null;

    /**
     * Handed to MainListAdapter in onCreateView as its data list.
     */
    List<AskItem> tasks = new ArrayList<AskItem>();

    /**
     * showTopAds builds the ad header only while this is true.
     */
    boolean showAds = true;
    /**
     * Receives message 1001, which showTopAds schedules 5 s ahead and which removeTopAds and
     * onDestroy cancel.
     */
    Handler handler = new AutoScrollHandler(this);
    private OnItemEventListener dataListener = new AskItemClickListener(this);

    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshListener(this);

    /**
     * Ad pages as produced by parseAdverts; showTopAds adds no header when this is null or empty.
     */
    List adverts;
    /**
     * Next-page URL; loadMore sends no request when it is null or empty.
     */
    String loadUrl = null;
    /**
     * Sent with every loadTasks request as sortType and sortKey; both start at 1.
     */
    int sortType = 1;
    int sortKey = 1;
    long requestTime = 0;
    private RequestCallback dataCallback = new AskListLoadCallback(this);

    /**
     * Reads "advertList" into AskItems carrying only image URL, request URL and name. A missing
     * array gives an empty list, and an exception stops the loop and returns whatever was parsed
     * so far.
     */
    List parseAdverts(JSONObject json) {
        List arrayList = new ArrayList();
        try {
            JSONArray array = json.optJSONArray("advertList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    AskItem askItem = new AskItem();
                    askItem.imageUrl = JsonUtil.getString(itemObj, "imageURL");
                    askItem.requestUrl = JsonUtil.getString(itemObj, "requestURL");
                    askItem.name = JsonUtil.getString(itemObj, "name");
                    arrayList.add(askItem);
                }
                // the ad pager needs at least three pages to loop
                if (arrayList.size() == 1) {
                    // One ad a becomes [a, a, a], which is the same object three times.
                    arrayList.add((AskItem) arrayList.get(0));
                    arrayList.add((AskItem) arrayList.get(0));
                } else if (arrayList.size() == 2) {
                    // Appending the list to itself turns [a, b] into [a, b, a, b]; three or more
                    // ads stay as read.
                    arrayList.addAll(arrayList);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return arrayList;
    }

    final void refreshAnsweringState() {
        // With answeringTask null only the add button shows, otherwise only the banner shows;
        // hiding the banner also resets the countdown.
        setAddButtonVisible(this.answeringTask == null);
        setAnsweringVisible(this.answeringTask != null);
    }

    /**
     * Has no null check, so it must not run before onCreateView assigns emptyView.
     */
    void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads "dataList" with the full set of list fields and follows the same failure rules as
     * parseAdverts, but without padding.
     */
    List parseTasks(JSONObject json) {
        List arrayList = new ArrayList();
        try {
            JSONArray array = json.optJSONArray("dataList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    AskItem askItem = new AskItem();
                    askItem.imageUrl = JsonUtil.getString(itemObj, "imageURL");
                    askItem.taskId = JsonUtil.getString(itemObj, "taskId");
                    askItem.topic = JsonUtil.getString(itemObj, "topic");
                    askItem.price = JsonUtil.getNumber(itemObj, "price");
                    askItem.rewardPrice = JsonUtil.getNumber(itemObj, "rewardPrice");
                    askItem.subjectId = JsonUtil.getString(itemObj, "subjectId");
                    askItem.subjectName = JsonUtil.getString(itemObj, "subjectName");
                    askItem.createTime = JsonUtil.getLong(itemObj, "createTime");
                    askItem.requestUrl = JsonUtil.getString(itemObj, "requestURL");
                    askItem.status = JsonUtil.getNumber(itemObj, "status");
                    askItem.isShow = JsonUtil.getString(itemObj, "isShow");
                    arrayList.add(askItem);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return arrayList;
    }

    final void showTopAds() {
        // Clearing first prevents a second header and a second pending message 1001 when this runs
        // again.
        removeTopAds();
        if (this.adverts != null && this.adverts.size() > 0 && this.showAds) {
            int size = this.adverts.size();
            this.topAdView = LayoutInflater.from(getActivity()).inflate(R.layout.a_top_ads, null);
            this.listView.getRefreshableView().addHeaderView(this.topAdView);
            this.topAdPager = (ViewPager) this.topAdView.findViewById(R.id.task_pager);
            this.topAdPager.setAdapter(new AdPagerAdapter(this, getActivity(), this.adverts));
            ((ImageView) this.topAdView.findViewById(R.id.deleteBtn)).setOnClickListener(new CloseAdsClickListener(this));
            // Starts far from index 0; with three ads the index is Integer.MAX_VALUE / 3 =
            // 715827882.
            this.topAdPager.setCurrentItem(Integer.MAX_VALUE / size);
            // Schedules message 1001 for 5000 ms later; removeTopAds cancels it.
            this.handler.sendEmptyMessageDelayed(1001, 5000);
        }
    }

    void setAnsweringVisible(boolean visible) {
        // Skipped while answeringLayout is unset; hiding also resets the countdown, which needs
        // countOverHelper from onCreateView.
        if (this.answeringLayout != null) {
            if (visible) {
                this.answeringLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.answeringLayout.setVisibility(View.GONE);
            this.countOverHelper.reset();
        }
    }

    /**
     * Returns null when the JSON has no "answering" object or parsing throws; a null answeringTask
     * makes refreshAnsweringState show the add button instead of the banner.
     */
    AskItem parseAnswering(JSONObject json) {
        try {
            JSONObject itemObj = json.optJSONObject("answering");
            if (itemObj != null) {
                AskItem askItem = new AskItem();
                askItem.taskId = JsonUtil.getString(itemObj, "taskId");
                askItem.answerId = JsonUtil.getString(itemObj, "answerId");
                askItem.createTime = JsonUtil.getLong(itemObj, "createTime");
                askItem.completeTime = JsonUtil.getLong(itemObj, "completeTime");
                askItem.requestUrl = JsonUtil.getString(itemObj, "requestURL");
                return askItem;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    final void removeTopAds() {
        // Cancelled even when no header exists, so no queued 1001 outlives the header.
        this.handler.removeMessages(1001);
        if (this.topAdView != null) {
            this.listView.getRefreshableView().removeHeaderView(this.topAdView);
        }
    }

    void setAddButtonVisible(boolean visible) {
        if (this.addButton != null) {
            if (visible) {
                this.addButton.setVisibility(View.VISIBLE);
            } else {
                this.addButton.setVisibility(View.GONE);
            }
        }
    }

    final void loadTasks() {
        // Requests the first page; a null subjectId is sent as an empty string. Type 1 here and
        // type 2 in loadMore both go to the same dataCallback.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.getParams().put("sortType", sortType);
        httpRequest.getParams().put("sortKey", sortKey);
        httpRequest.getParams().put("subjectId", StringUtils.nullToEmpty(this.subjectId));
        httpRequest.setUrl(HttpUrlStore.getUrl("home"));
        httpRequest.setType(1);
        new HttpTask(httpRequest, this.dataCallback, this);
    }

    final void loadMore() {
        if (!StringUtils.isEmpty(this.loadUrl)) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(this.loadUrl);
            httpRequest.setType(2);
            new HttpTask(httpRequest, this.dataCallback, this);
            return;
        }
        // With no next-page URL nothing is requested, so the pull-to-refresh spinner is stopped
        // here instead.
        this.listView.setRefreshing(false);
        this.listView.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so every view used here is already found. Mode BOTH allows
        // pulling from both the top and the bottom, and both go to refreshListener.
        this.listView.setOnRefreshListener(this.refreshListener);
        this.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        this.titleLayout.setOnClickListener(new FilterToggleClickListener(this));
        this.answeringLayout.setOnClickListener(new PostAnswerClickListener(this));
        this.addButton.setOnClickListener(new CenterPopClickListener(this));
        this.rootView.findViewById(R.id.left_btn).setOnClickListener(new MenuToggleClickListener(this));
        this.rootView.findViewById(R.id.right_btn).setOnClickListener(new SelectSubjectClickListener(this));
        this.rootView.findViewById(R.id.moneySort).setOnClickListener(new MoneySortClickListener(this));
        this.rootView.findViewById(R.id.timeSort).setOnClickListener(new TimeSortClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 10005 that carries a "subjects" extra changes
        // subjectId. The onResume that follows reloads the tasks with it.
        if (requestCode == 10005 && resultCode == Activity.RESULT_OK) {
            SubjectItem subjectItem = (SubjectItem) data.getSerializableExtra("subjects");
            if (subjectItem != null) {
                this.subjectId = subjectItem.subjectId;
                Logger.debug("qqq---1111");
                return;
            }
            return;
        }
        // Request 10006 only re-applies the add-button and banner visibility from the current
        // answeringTask.
        if (requestCode == 10006) {
            refreshAnsweringState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent. The adapter is built on the tasks list, and the countdown is
        // built over countOverLayout with AnsweringDismissListener as its listener.
        this.rootView = layoutInflater.inflate(R.layout.a_menu_center, null);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.listView);
        this.emptyView = this.rootView.findViewById(R.id.emptyView);
        this.addButton = this.rootView.findViewById(R.id.addBtn);
        this.answeringLayout = this.rootView.findViewById(R.id.answeringLayout);
        this.titleLayout = this.rootView.findViewById(R.id.rl_title);
        this.sortLayout = this.rootView.findViewById(R.id.sortLayout);
        this.moneyIcon = (ImageView) this.rootView.findViewById(R.id.moneyIcon);
        this.timeIcon = (ImageView) this.rootView.findViewById(R.id.timeIcon);
        this.adapter = new MainListAdapter(this, getActivity(), this.dataListener, this.tasks);
        this.listView.setAdapter(this.adapter);
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.countOverLayout);
        this.countOverHelper = new CountdownTimer(linearLayout, getActivity());
        this.countOverHelper.setListener(new AnsweringDismissListener(this));
        // The empty view is visible from the start.
        setEmptyVisible(true);
        return this.rootView;
    }

    /**
     * Stops the countdown and the ad auto-scroll for good; onPause only pauses the countdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.countOverHelper.stop();
        this.handler.removeMessages(1001);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.countOverHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown resumes only when an answering task is set; visibility is then synced and
        // the list is reloaded on every resume.
        this.countOverHelper.resume(this.answeringTask != null);
        refreshAnsweringState();
        loadTasks();
    }
}
