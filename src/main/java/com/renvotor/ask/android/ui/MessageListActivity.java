/*
 * Lists announcement messages in a pull-to-refresh list backed by the messages list and
 * MessageListAdapter, with an empty view when the list has no items. onCreate shows the refreshing
 * indicator and fetches getMessage for the session alias. Replies to both request kinds go to the
 * single MessageListCallback in responseListener. Helper classes such as the refresh listener,
 * receiver, handler and load thread receive this activity, and postRequest, syncMessages and
 * loadMessageList are package-private so code in this package can call them.
 */
package com.renvotor.ask.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpTask;
import com.sollatro.lib.http.HttpUrlStore;
import com.sollatro.lib.utils.AppSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.R;
import com.renvotor.ask.android.activity.TopBackActivity;
import com.renvotor.ask.android.common.RequestCallback;
import com.renvotor.ask.android.resolver.MessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:公告消息展示页面 </p>
 */
public class MessageListActivity extends TopBackActivity implements OnClickListener{
    /**
     * 每一项展示的消息的列表
     */
    PullToRefreshListView listView;
    /**
     * 消息数据集合
     */
    List messages = new ArrayList<>();
    /**
     * 消息项适配器
     */
    MessageListAdapter adapter = null;

    MessageDao messageResolver = null;

    /**
     * 是否是正在刷新中的任务
     */
    boolean refreshing = false;

    /**
     * 用于接收刷新消息的广播
     */
    BroadcastReceiver refreshReceiver = new MessageRefreshReceiver(this);

    Handler handler = new MessageHandler(this);

    /**
     * 网络返回处理类
     */
    private RequestCallback responseListener = new MessageListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        setTitleText("公告消息");
        messageResolver = new MessageDao(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        adapter = new MessageListAdapter(this, this, null, messages);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
        listView.setRefreshing(true);
        loadMessageList();
    }

    /**
     * Posts to a URL given by the caller with type 2, as opposed to the type 1 list fetch in
     * loadMessageList; both use responseListener.
     */
    final void postRequest(String url){
        HttpRequest request=new HttpRequest();
        request.setUrl(url);
        request.setType(2);
        new HttpTask(request,responseListener,this,true);
    }

    /**
     * Starts a new MessageLoadThread on every call.
     */
    final void syncMessages(){
        new MessageLoadThread(this).start();
    }

    final void loadMessageList(){
        // Raised before the request is sent; nothing in this method lowers it again.
        refreshing = true;

        HttpRequest request = new HttpRequest();

        request.setUrl(HttpUrlStore.getUrl("getMessage"));

        request.getParams().put("alias", AppSession.getInstance().getAlias());

        request.setType(1);

        // This fetch uses the three-argument HttpTask constructor, whereas the other requests here
        // pass a fourth argument of true.
        new HttpTask(request,responseListener,this);
    }

    @Override
    protected boolean isFinishOnResume() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(R.id.rl_right_layout == v.getId()){
            // Dialog id 1 is the one that onCreateDialog builds; any other id goes to the
            // superclass.
            showDialogSafely(1,null);
        }
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id,Bundle b) {
        Dialog d = null;

        switch (id) {
            case 1://用于显示更新、取消的对话框弹出
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(R.array.update_array, new ClearMessagesClickListener(this));
                builder.setPositiveButton(R.string.cancel, new DismissClickListener(this));
                d = builder.create();
                // With a transparent window background only the dialog's own views show. The
                // window is then pinned to the bottom, given the dialogWindowAnim animation and
                // stretched to full width, and the width takes effect only once the attributes are
                // written back with setAttributes.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = d.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogWindowAnim);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                break;

            default:
                d = super.onCreateDialog(id,b);
                break;
        }
        return d;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the refresh broadcast is received only
        // between resume and pause. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, so the two calls must stay paired.
        this.unregisterReceiver(this.refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts sent with this exact action string reach refreshReceiver.
        IntentFilter filter = new IntentFilter("com.renvotor.ask.android.action.refresh.task.list");

        this.registerReceiver(refreshReceiver, filter);
    }



}
