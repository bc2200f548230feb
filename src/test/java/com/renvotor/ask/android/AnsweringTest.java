/*
 * Robolectric tests of the answering side, run against the fake server from AppTest. Each test
 * seeds AskState under its lock, drives the screens by clicks, and checks toasts, list contents
 * and the server's question and answer records. The status numbers follow the flow seen here: 2
 * open again after giving up, 3 taken, 4 handed in, 5 accepted, 6 refused, 7 under appeal. The
 * helpers build that state directly: answering assigns a task with a deadline on the server's
 * clock, answered stores an answer, and openAnswer, tapRow and dialog reach the screens and
 * dialogs under test.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.activity.PreImageViewActivity;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.DoTaskActivity;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.MyAnswerListActivity;
import com.renvotor.ask.android.ui.SearchActivity;
import com.renvotor.ask.android.ui.ZiZhiActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskHomeDetailActivity;
import com.renvotor.ask.android.ui.detail.PostAnswerActivity;
import com.renvotor.ask.android.ui.home.CenterPopActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The answerer's side: daily tasks, qualifications, search, applying, answering, my answers, results and appeals. */
public class AnsweringTest extends AppTest {

    private static int items(ListView rows) {
        int n = 0;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only AskItem rows count, so the pull-to-refresh header and any footer, whose items
            // are not AskItems, are skipped; ten questions plus a header count as 10.
            n += rows.getAdapter().getItem(i) instanceof AskItem ? 1 : 0;
        }
        return n;
    }

    /** The logged-in main screen's side-menu entry opens its screen. */
    private <T extends Activity> T menuEntry(int id) throws Exception {
        // Logs in fresh on every call, so each screen opened this way starts from the seeded,
        // logged-in user.
        MainActivity main = loginToMain().get();
        main.findViewById(id).performClick();
        return launch(nextStarted(main));
    }

    private DoTaskActivity openTasks() throws Exception {
        DoTaskActivity tasks = menuEntry(R.id.l_menu_layout9);
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        // Waits for the last group's title, which shows that every group has been drawn.
        waitFor("the task groups", () -> shownText(list).contains("答题赚金币"));
        return tasks;
    }

    /** Opens the group and taps its button. */
    private static void taskButton(DoTaskActivity tasks, int group) throws Exception {
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        // The button exists only in an expanded group's child row, so the group is opened and the
        // button awaited. findViewById takes the first goBtn in the list, which works because only
        // one group stays open.
        list.expandGroup(group);
        waitFor("the open group's button", () -> list.findViewById(R.id.goBtn) != null);
        list.findViewById(R.id.goBtn).performClick();
    }

    @Test
    public void dailyTasksShowGroupsOneOpenSignInAndGoBack() throws Exception {
        DoTaskActivity tasks = openTasks();
        ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.listView);
        // Section titles are groups of their own: 0 and 2 are the two section titles, 1 is
        // sign-in, 3 is qualification and 4 is answering.
        assertEquals("每日任务 每日签到 奖励  5 未完成 全局任务 资质认证 奖励  20 未完成 答题赚金币 奖励  0  ", shownText(list));
        list.expandGroup(3);
        taskButton(tasks, 1);
        // Opening group 1 must have closed group 3, because the list keeps only one group
        // expanded.
        assertFalse(list.isGroupExpanded(3));
        waitFor("the sign-in", () -> String.valueOf(lastToast()).startsWith("签到成功"));
        synchronized (server.state) {
            // Sign-in pays its reward of 5, so 100 + 5 = 105 coins.
            assertEquals(105, server.state.userByMobile(AskState.SEED_MOBILE).coins);
        }
        waitFor("the task done", () -> shownText(list).startsWith("每日任务 每日签到 奖励  5 已完成"));
        taskButton(tasks, 4);
        // The answering task's button closes the task list with RESULT_OK instead of opening a
        // screen.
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
        // An empty grid still has one child, the add cell.
        waitFor("the empty grid", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        pickPicture(zizhi);
        waitFor("the new cell", () -> grid.getChildCount() == 2 && shownText(grid).contains("资质证书"));
        synchronized (server.state) {
            assertEquals(1, server.state.qualifications.size());
            // The upload pays the qualification reward: 100 + 20 = 120 coins.
            assertEquals(120, server.state.userByMobile(AskState.SEED_MOBILE).coins);
        }
        // The certificate now sits before the add cell, so position 0 previews instead of adding.
        grid.getChildAt(0).performClick();
        assertScreen(PreImageViewActivity.class, shadowOf(zizhi).getNextStartedActivity());
        View delete = grid.getChildAt(0).findViewById(R.id.delete1);
        assertEquals(View.GONE, delete.getVisibility());
        // performLongClick returns true only when a long-click listener consumed the press; the
        // press reveals delete1 on the cell.
        assertTrue(grid.getChildAt(0).performLongClick());
        waitFor("the delete badge", () -> grid.getChildAt(0).findViewById(R.id.delete1).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.delete1).performClick();
        waitFor("the cell gone", () -> grid.getChildCount() == 1);
        synchronized (server.state) {
            assertTrue(server.state.qualifications.isEmpty());
        }
        ((ViewGroup) zizhi.findViewById(R.id.tv_title).getParent()).getChildAt(0).performClick(); // the title's back
        // Leaving through the title bar's back button still reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(zizhi).getResultCode());
    }

    @Test
    public void searchFindsAcceptedAnswersPagesClearsAndOpensResult() throws Exception {
        synchronized (server.state) {
            for (AskState.Question q : server.state.questions) {
                // Every question gets status 5, so the search can list all of them.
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
        // A term with no match shows emptyTxt with the term in its message.
        waitFor("no match", () -> search.findViewById(R.id.emptyTxt).isShown());
        assertEquals("未找到 火星 相关答案", ((TextView) search.findViewById(R.id.emptyTxt)).getText().toString());
        search.findViewById(R.id.cancelBtn).performClick();
        // cancelBtn empties the field; searching with empty text then lists every question.
        assertEquals("", edit.getText().toString());

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds 10 rows; pull(list, false) asks for the next page, which adds the
        // remaining 2 for 12 in all.
        waitFor("the first page", () -> items(rows) == 10);
        pull(list, false);
        waitFor("the second page", () -> items(rows) == 12 && !list.isRefreshing());
        // A row of an accepted answer opens AskApplyResultActivity.
        assertScreen(AskApplyResultActivity.class, tapRow(search, 0));
    }

    /** The dialog that the screen showed last, once it is the one with this id. */
    private static Dialog dialog(Activity screen, int id) throws Exception {
        // getLastShownDialogId follows showDialog(int) calls; comparing with Integer.equals also
        // handles null before any dialog is shown.
        waitFor("dialog " + id, () -> Integer.valueOf(id).equals(shadowOf(screen).getLastShownDialogId()));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return shownText(dialog.getWindow().getDecorView());
    }

    @Test
    public void applyAsksForQualificationThenShowsRulesAndTakesTheTask() throws Exception {
        AskState.Question q;
        synchronized (server.state) {
            q = server.state.questions.get(1); // 高中数学
            // Two images give task_dots two children, which is what the wait below looks for.
            q.images.addAll(Arrays.asList("/img/a.png", "/img/b.png"));
        }
        MainActivity main = loginToMain().get();
        AskHomeDetailActivity detail = openRow(main, q.topic);
        waitFor("the detail", () -> ((LinearLayout) detail.findViewById(R.id.task_dots)).getChildCount() == 2);
        // The whole detail screen's text, from the title bar to the apply button, in view order.
        assertEquals("返回 问题详情 高中数学 $8 求函数 f(x)=x²-4x+3 的最小值 22分钟前 我来回答 ", shownText(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.applyBtn).performClick();
        // Without a qualification, a high-school question shows dialog 231; its ok opens
        // ZiZhiActivity.
        Dialog certify = dialog(detail, 231);
        assertEquals("温馨提示 解答高中题目需要先完成资质认证，是否前往认证？ 取消 前往认证 ", text(certify));
        certify.findViewById(R.id.ok).performClick();
        assertScreen(ZiZhiActivity.class, nextStarted(detail));

        synchronized (server.state) {
            // A bare Qualification for user 1 is enough to pass the check; no other field is set.
            AskState.Qualification done = new AskState.Qualification();
            done.userId = 1;
            server.state.qualifications.add(done);
        }
        detail.findViewById(R.id.applyBtn).performClick();
        // With a qualification, the rules dialog 230 comes next, and its ok takes the task.
        Dialog rules = dialog(detail, 230);
        assertTrue(text(rules).contains("1. 抢到题目后须在30分钟内提交答案，超时题目将重新开放。\n2. "));
        rules.findViewById(R.id.ok).performClick();
        waitFor("the task taken", detail::isFinishing);
        assertEquals("抢题成功，请在30分钟内提交答案", lastToast());
        synchronized (server.state) {
            // Taking the task sets status 3 and makes user 1 the answerer.
            assertEquals(3, q.status);
            assertEquals(1, q.answererId);
        }
    }

    @Test
    public void applyLoggedOutLeadsFromTheRulesToTheLogin() throws Exception {
        MainActivity main = firstStartToMain().get();
        AskHomeDetailActivity detail = openRow(main, "解方程 2x+3=11，求x的值");
        detail.findViewById(R.id.applyBtn).performClick();
        // Logged out, the rules dialog still comes first, but its ok leads to LoginActivity
        // instead of taking the task.
        dialog(detail, 230).findViewById(R.id.ok).performClick();
        assertScreen(LoginActivity.class, nextStarted(detail));
    }

    /** The seeded user's answering task on question index, with its deadline after the server's now. */
    private AskState.Question answering(int index, long millis) {
        synchronized (server.state) {
            AskState.Question q = server.state.questions.get(index);
            q.status = 3;
            q.answererId = 1;
            // The answer id is "a" plus the question id, e.g. "a7" for question 7.
            q.answerId = "a" + q.id;
            // now() includes clockOffset, so applyTime and deadline are on the server's clock; a
            // millis of 30 minutes puts the deadline 30 minutes after that now.
            q.applyTime = server.state.now();
            q.deadline = q.applyTime + millis;
            return q;
        }
    }

    /** The answering bar's screen; the server's clock moves on by later once the bar shows. */
    private PostAnswerActivity openAnswer(long later) throws Exception {
        MainActivity main = loginToMain().get();
        View bar = main.findViewById(R.id.answeringLayout);
        // The bar shows only once the main screen has loaded the taken task. The clock is moved
        // after that, so the answer screen's own fetch sees the later server time.
        waitFor("the answering bar", bar::isShown);
        synchronized (server.state) {
            server.state.clockOffset += later;
        }
        bar.performClick();
        return launch(nextStarted(main));
    }

    @Test
    public void answeringBarOpensTheAnswerWithServerTimeCountdownAndSubmitsIt() throws Exception {
        synchronized (server.state) {
            // The offset is set before the task is made, so the deadline is 3 h 30 min ahead of
            // the device. A countdown based on device time would show about 03 : 30, not the
            // expected 00 : 2x.
            server.state.clockOffset = 3 * 3600000L; // the server's clock runs 3 h ahead of the device's
        }
        AskState.Question q = answering(0, 30 * 60000L);
        PostAnswerActivity post = openAnswer(0);
        View count = post.findViewById(R.id.countOverLayout);
        waitFor("the countdown", () -> shownText(count).contains("剩余答题时间  00 : 2"));
        assertTrue(shownText(post.getWindow().getDecorView()).contains("初中数学 $5 解方程 2x+3=11，求x的值"));
        ((EditText) post.findViewById(R.id.topicTxt2)).setText("2x=8，所以x=4");
        // camaraAdd asks for a picture; the one picked becomes the answer's single image.
        post.findViewById(R.id.camaraAdd).performClick();
        File picture = pickPicture(post);
        ((CheckBox) post.findViewById(R.id.userRuleCheck)).setChecked(true);
        // With the rule box ticked, apply shows dialog 230, whose ok submits the answer.
        post.findViewById(R.id.applyBtn).performClick();
        dialog(post, 230).findViewById(R.id.ok).performClick();
        waitFor("the answer sent", post::isFinishing);
        assertEquals("答案提交成功，等待提问者采纳", lastToast());
        synchronized (server.state) {
            assertEquals(4, q.status);
            AskState.Answer answer = server.state.answers.get(q.answerId);
            assertEquals("2x=8，所以x=4", answer.content);
            assertEquals(1, answer.images.size());
            // Answer images are stored as /upload/file/ paths. Removing that prefix gives the
            // uploads key, and its data must equal the picked file.
            assertArrayEquals(Files.readAllBytes(picture.toPath()),
                    server.state.uploads.get(answer.images.get(0).substring("/upload/file/".length())).data);
        }
    }

    @Test
    public void countdownIsHiddenWhenTheServerTimeIsPastTheDeadline() throws Exception {
        AskState.Question q = answering(0, 30 * 60000L);
        // The clock moves 31 minutes past applying, 1 minute past the 30-minute deadline, so no
        // countdown text should appear once the question loads.
        PostAnswerActivity post = openAnswer(31 * 60000L);
        waitFor("the question", () -> shownText(post.getWindow().getDecorView()).contains("剩余答题时间") == false
                && ((TextView) post.findViewById(R.id.topicTxt2)).getHint().toString().equals("请写出初中数学题目的解答过程"));
        // The hint names the question's subject, which shows that the question has loaded.
        assertEquals(q.topic, ((TextView) post.findViewById(R.id.topicTxt)).getText().toString());
    }

    @Test
    public void giveUpWithoutReasonIsRefusedWithReasonOpensTheQuestionAgain() throws Exception {
        AskState.Question q = answering(0, 30 * 60000L);
        PostAnswerActivity post = openAnswer(0);
        post.findViewById(R.id.giveupBtn).performClick();
        // With an empty reason, the give-up button in dialog 231 only shows a toast, and the
        // status stays 3.
        dialog(post, 231).findViewById(R.id.giveup2Btn).performClick();
        assertEquals("请输入放弃的正确理由！", lastToast());
        synchronized (server.state) {
            assertEquals(3, q.status);
        }
        post.findViewById(R.id.giveupBtn).performClick();
        Dialog giveUp = dialog(post, 231);
        ((EditText) giveUp.findViewById(R.id.editText)).setText("不会做");
        // With a reason, the task is released and returns to status 2.
        giveUp.findViewById(R.id.giveup2Btn).performClick();
        waitFor("the task given up", post::isFinishing);
        assertEquals("已放弃该题目", lastToast());
        synchronized (server.state) {
            assertEquals(2, q.status);
        }
    }

    /** Question index with the seeded user's answer, handed in (status 4) or refused (6, open to appeal). */
    private AskState.Question answered(int index, int status) {
        // Starts from answering with a zero deadline, then sets the status and stores the answer
        // under the same answerId. createTime is now minus index milliseconds, so a lower index is
        // newer and lists first.
        AskState.Question q = answering(index, 0);
        synchronized (server.state) {
            q.status = status;
            AskState.Answer a = new AskState.Answer();
            a.id = q.answerId;
            a.taskId = q.id;
            a.userId = 1;
            a.content = "答案" + index;
            a.createTime = server.state.now() - index;
            a.refuseReason = status == 6 ? "步骤不完整" : null;
            // appealStatus is 0 without a refusal and 1 while an appeal is open; it then becomes 2
            // once appealed or 3 once the refusal is accepted, as the last test checks.
            a.appealStatus = status == 6 ? 1 : 0;
            server.state.answers.put(a.id, a);
        }
        return q;
    }

    /** My answers, from the side menu, with its rows shown. */
    private MyAnswerListActivity myAnswers(int count) throws Exception {
        MyAnswerListActivity mine = menuEntry(R.id.l_menu_layout2);
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
        // items counts the AskItems in the adapter, while getChildCount > 2 waits until the rows
        // are actually laid out.
        waitFor("my answers", () -> items(rows) == count && rows.getChildCount() > 2);
        return mine;
    }

    private static Intent tapRow(Activity screen, int index) throws Exception {
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
        // Builds the row view straight from the adapter, skipping header rows, and clicks it, so
        // the row need not be on screen.
        rows.getAdapter().getView(rows.getHeaderViewsCount() + index, null, rows).performClick();
        return nextStarted(screen);
    }

    @Test
    public void myAnswersListPagesAndOpensTheWaitingTipOrTheResult() throws Exception {
        answered(0, 4);
        answered(1, 6);
        // Eleven answers in all: index 0 waiting, 1 refused and 2 to 10 accepted. The first page
        // shows 10, and one pull adds the eleventh.
        for (int i = 2; i < 11; i++) {
            answered(i, 5);
        }
        MyAnswerListActivity mine = myAnswers(10);
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.listView);
        assertTrue(shownText(list).startsWith("初中数学 $5 解方程 2x+3=11，求x的值 11分钟前 待采纳 高中数学 $13 求函数 f(x)=x²-4x+3 的最小值 22分钟前 已拒绝 "));
        pull(list, false);
        waitFor("the second page", () -> items(list.getRefreshableView()) == 11 && !list.isRefreshing());
        Intent waiting = tapRow(mine, 0);
        // extra_second true marks a waiting answer, so the detail screen shows the
        // wait-for-acceptance text.
        assertTrue(waiting.getBooleanExtra("extra_second", false));
        AskGoApplyDetailActivity tip = launch(waiting);
        assertTrue(tip.findViewById(R.id.waitcainaTxt).isShown());
        // The refused answer's row opens the result screen.
        assertScreen(AskApplyResultActivity.class, tapRow(mine, 1));
    }

    @Test
    public void refusedAnswerCanBeAppealedOrAccepted() throws Exception {
        // Both answers are refused. Index 1 has createTime now - 1, which is newer than now - 2,
        // so row 0 is the one appealed and row 1 the one accepted.
        AskState.Question appealed = answered(1, 6), accepted = answered(2, 6);
        MyAnswerListActivity mine = myAnswers(2);
        AskApplyResultActivity result = launch(tapRow(mine, 0));
        // statusTxt4 showing marks a loaded refusal; statusTxt3 opens the appeal dialog 231, and
        // statusTxt4 accepts the refusal.
        waitFor("the refusal", () -> result.findViewById(R.id.statusTxt4).isShown());
        result.findViewById(R.id.statusTxt3).performClick();
        Dialog appeal = dialog(result, 231);
        ((EditText) appeal.findViewById(R.id.editText)).setText("步骤是完整的");
        appeal.findViewById(R.id.giveup2Btn).performClick();
        waitFor("the appeal sent", result::isFinishing);
        assertEquals("申诉已提交，请等待平台裁决", lastToast());

        AskApplyResultActivity result2 = launch(tapRow(mine, 1));
        waitFor("the refusal", () -> result2.findViewById(R.id.statusTxt4).isShown());
        result2.findViewById(R.id.statusTxt4).performClick();
        waitFor("the refusal accepted", result2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(result2).getResultCode());
        synchronized (server.state) {
            // The appeal moves the question to 7 and the answer's appealStatus to 2; accepting the
            // refusal sets appealStatus 3.
            assertEquals(7, appealed.status);
            assertEquals(2, server.state.answers.get(appealed.answerId).appealStatus);
            assertEquals(3, server.state.answers.get(accepted.answerId).appealStatus);
        }
    }
}
