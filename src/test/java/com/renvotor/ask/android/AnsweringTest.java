package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.activity.PreImageViewActivity;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.DoTaskActivity;
import com.renvotor.ask.android.ui.SearchActivity;
import com.renvotor.ask.android.ui.ZiZhiActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.home.CenterPopActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import java.lang.reflect.Field;

import org.junit.Test;

/** The answerer's side: daily tasks, qualifications, search, applying, answering, my answers, results and appeals. */
public class AnsweringTest extends AppTest {

    /** A released pull on a PullToRefresh list: calls the listener that the screen registered. */
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        list.setRefreshing(false);
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
    }

    private static int items(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            n += rows.getAdapter().getItem(i) instanceof AskItem ? 1 : 0;
        }
        return n;
    }

    /** The logged-in main screen's side-menu entry opens its screen. */
    private <T extends Activity> T menuEntry(int id) throws Exception {
        MainActivity main = loginToMain().get();
        main.findViewById(id).performClick();
        return launch(nextStarted(main));
    }

    private DoTaskActivity openTasks() throws Exception {
        DoTaskActivity tasks = menuEntry(R.id.l_menu_layout9);
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        waitFor("the task groups", () -> shownText(list).contains("答题赚金币"));
        return tasks;
    }

    /** Opens the group and taps its button. */
    private static void taskButton(DoTaskActivity tasks, int group) throws Exception {
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        list.expandGroup(group);
        waitFor("the open group's button", () -> list.findViewById(R.id.goBtn) != null);
        list.findViewById(R.id.goBtn).performClick();
    }

    @Test
    public void dailyTasksShowGroupsOneOpenSignInAndGoBack() throws Exception {
        DoTaskActivity tasks = openTasks();
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        assertEquals("每日任务 每日签到 奖励  5 未完成 全局任务 资质认证 奖励  20 未完成 答题赚金币 奖励  0  ", shownText(list));
        list.expandGroup(3);
        taskButton(tasks, 1);
        assertFalse(list.isGroupExpanded(3));
        waitFor("the sign-in", () -> String.valueOf(lastToast()).startsWith("签到成功"));
        synchronized (server.state) {
            assertEquals(105, server.state.userByMobile(AskState.SEED_MOBILE).coins);
        }
        waitFor("the task done", () -> shownText(list).startsWith("每日任务 每日签到 奖励  5 已完成"));
        taskButton(tasks, 4);
        assertTrue(tasks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tasks).getResultCode());
    }

    @Test
    public void qualificationsFromTasksAddLongPressDeletePreviewAndBack() throws Exception {
        DoTaskActivity tasks = openTasks();
        taskButton(tasks, 3);
        ZiZhiActivity zizhi = launch(nextStarted(tasks));
        GridView grid = (GridView) zizhi.findViewById(R.id.gridView);
        assertTrue(((TextView) zizhi.findViewById(R.id.qualificationRule)).getText().toString().startsWith("1. 上传教师资格证或学历证明可获得资质认证。\n2. "));
        waitFor("the empty grid", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        pickPicture(zizhi);
        waitFor("the new cell", () -> grid.getChildCount() == 2 && shownText(grid).contains("资质证书"));
        synchronized (server.state) {
            assertEquals(1, server.state.qualifications.size());
            assertEquals(120, server.state.userByMobile(AskState.SEED_MOBILE).coins);
        }
        grid.getChildAt(0).performClick();
        assertScreen(PreImageViewActivity.class, shadowOf(zizhi).getNextStartedActivity());
        View delete = grid.getChildAt(0).findViewById(R.id.delete1);
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(grid.getChildAt(0).performLongClick());
        waitFor("the delete badge", () -> grid.getChildAt(0).findViewById(R.id.delete1).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.delete1).performClick();
        waitFor("the cell gone", () -> grid.getChildCount() == 1);
        synchronized (server.state) {
            assertTrue(server.state.qualifications.isEmpty());
        }
        ((ViewGroup) zizhi.findViewById(R.id.tv_title).getParent()).getChildAt(0).performClick(); // the title's back
        assertEquals(Activity.RESULT_OK, shadowOf(zizhi).getResultCode());
    }

    @Test
    public void searchFindsAcceptedAnswersPagesClearsAndOpensResult() throws Exception {
        synchronized (server.state) {
            for (AskState.Question q : server.state.questions) {
                q.status = 5;
            }
        }
        MainActivity main = loginToMain().get();
        main.findViewById(R.id.addBtn).performClick();
        CenterPopActivity pop = launch(nextStarted(main));
        pop.findViewById(R.id.searchBtn).performClick();
        SearchActivity search = launch(nextStarted(pop));
        EditText edit = (EditText) search.findViewById(R.id.searchEdt);
        PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.listView);
        ListView rows = list.getRefreshableView();

        edit.setText("方程");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the match", () -> items(rows) == 1 && shownText(rows).contains("解方程 2x+3=11，求x的值"));

        edit.setText(" 火星 ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no match", () -> search.findViewById(R.id.emptyTxt).isShown());
        assertEquals("未找到 火星 相关答案", ((TextView) search.findViewById(R.id.emptyTxt)).getText().toString());
        search.findViewById(R.id.cancelBtn).performClick();
        assertEquals("", edit.getText().toString());

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the first page", () -> items(rows) == 10);
        pull(list, false);
        waitFor("the second page", () -> items(rows) == 12 && !list.isRefreshing());
        rows.getChildAt(rows.getHeaderViewsCount()).performClick();
        Intent result = nextStarted(search);
        assertScreen(AskApplyResultActivity.class, result);
    }
}
