/*
 * Tests the asker's screens against the local server. Each test seeds questions with myQuestion,
 * logs in and opens a screen through the helpers, then drives views by hand and checks toasts,
 * shown text and the server's state. Results between screens are passed on by the tests
 * themselves: the child's result code and intent are handed to the parent with receiveResult.
 * Every read and change of server.state is made under that object's lock.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.ui.AddAskMoneyActivity;
import com.renvotor.ask.android.ui.MyAskListActivity;
import com.renvotor.ask.android.ui.SelectSubjectActivity;
import com.renvotor.ask.android.ui.detail.AskAnsweringDetailActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;
import com.renvotor.ask.android.ui.detail.PostAskActivity;
import com.renvotor.ask.android.ui.detail.RejectAnswerActivity;
import com.renvotor.ask.android.ui.home.CenterPopActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The asker's side: posting a question with pictures, my questions, and the screens of a question by its status. */
public class AskingTest extends AppTest {

    /**
     * Set by myQuestions and openPostAsk to the main screen's controller.
     */
    private ActivityController<MainActivity> main;

    /** Gives the seeded user a question in this status, answered by user 2 from status 4 on. */
    private AskState.Question myQuestion(int status) {
        // The id, the question and its answer are all added under the state's lock, in a single
        // step.
        synchronized (server.state) {
            AskState.Question q = new AskState.Question();
            q.id = server.state.nextId();
            q.userId = 1;
            q.subjectId = "101";
            // The topic carries the status, so rows can be found by it: status 4 gives "我的问题 4".
            q.topic = "我的问题 " + status;
            q.price = 5;
            q.reward = 3;
            q.status = status;
            // The deadline is 600000 ms after the state's clock. createTime is 150000 ms earlier,
            // shown as 2分钟前, plus the id, so a question seeded later counts as newer.
            q.deadline = server.state.now() + 600000;
            q.createTime = server.state.now() - 150000 + q.id;
            q.images.add("/upload/file/p1");
            q.images.add("/upload/file/p2");
            // Code attaches answerer 2 and an answer for status 3 and above, so a status 3
            // question already has an answer in state.
            if (status >= 3) {
                q.answererId = 2;
                // "a" plus the question id, for example a7, used as the key into answers.
                q.answerId = "a" + q.id;
                AskState.Answer a = new AskState.Answer();
                a.id = q.answerId;
                a.taskId = q.id;
                a.userId = 2;
                a.content = "x=4，移项后两边除以2";
                // 90000 ms before now, which the answer screen shows as 1分钟前.
                a.createTime = server.state.now() - 90000;
                a.images.add("/upload/file/p3");
                server.state.answers.put(a.id, a);
            }
            server.state.questions.add(q);
            return q;
        }
    }

    /** Logs in and opens my questions from the side menu, loaded. */
    private MyAskListActivity myQuestions() throws Exception {
        main = loginToMain();
        main.get().findViewById(R.id.l_menu_layout1).performClick();
        MyAskListActivity list = launch(nextStarted(main.get()));
        // Waits until a row containing 我的问题 is shown, so callers must seed at least one question
        // before calling this.
        waitFor("my questions", () -> shownText(rows(list)).contains("我的问题"));
        return list;
    }

    private static ListView rows(MyAskListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    /** Taps the row with this topic and opens the screen it starts. */
    private static <T extends Activity> T tapRow(MyAskListActivity list, String topic) throws Exception {
        // Only row views currently attached to the list are searched, not every adapter item, so
        // the row must be laid out; when none matches, the error lists all the shown text.
        ListView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shownText(rows.getChildAt(i)).contains(topic)) {
                rows.getChildAt(i).performClick();
                return launch(nextStarted(list));
            }
        }
        throw new AssertionError("no row " + topic + " in " + shownText(rows));
    }

    /** Confirms the dialog with this id that the screen showed last. */
    private static void confirm(Activity a, int id, String question) throws Exception {
        // The dialog must have been shown through showDialog with this id; its text must contain
        // the question before ok is clicked.
        assertEquals(Integer.valueOf(id), shadowOf(a).getLastShownDialogId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shownText(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(R.id.ok).performClick();
    }

    private static String screenText(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    @Test
    public void resultShowsStatusAnswerRefusalAndJudgement() throws Exception {
        AskState.Question q = myQuestion(7);
        // The refusal reason, appeal status 4 and judgement are put on the answer before the list
        // loads, so the result screen reads them on its first request.
        synchronized (server.state) {
            AskState.Answer a = server.state.answers.get(q.answerId);
            a.refuseReason = "步骤不完整";
            a.appealStatus = 4;
            a.judgeContent = "答案正确，申诉成立";
        }
        MyAskListActivity list = myQuestions();
        AskApplyResultActivity result = tapRow(list, "我的问题 7");
        // Waits for the judgement text, the last part to appear, before reading the rest of the
        // screen.
        waitFor("the detail", () -> screenText(result).contains("申诉成立"));
        String text = screenText(result);
        assertTrue(text, text.contains("申诉中") && text.contains("x=4，移项后两边除以2") && text.contains("李老师"));
        assertTrue(text, text.contains("拒绝原因:步骤不完整") && text.contains("已裁决") && text.contains("小明") && text.contains("平台客服"));
    }

    /** From the home add button through the popup to the question form, with the balance notice loaded. */
    private PostAskActivity openPostAsk() throws Exception {
        main = loginToMain();
        main.get().findViewById(R.id.addBtn).performClick();
        CenterPopActivity pop = launch(nextStarted(main.get()));
        pop.findViewById(R.id.askBtn).performClick();
        PostAskActivity post = launch(nextStarted(pop));
        // The notice is loaded from the server; 100 is the seeded user's coin balance that the
        // other tests check.
        waitFor("the balance notice", () -> "100".equals(text(post, R.id.post_notice)));
        return post;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks 初中数学 on the first page (数学) of the subject picker that the form opens. */
    private static void pickSubject(PostAskActivity post) throws Exception {
        post.findViewById(R.id.subjectLayout).performClick();
        // The picker's intent is taken from the for-result queue and removed there, and the
        // picker's own result code and intent are handed back to the form at the end.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        SelectSubjectActivity picker = launch(pick.intent);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        // The pager's pages are added after layout, so the grid is only read once the first page
        // view exists.
        waitFor("the 数学 page", () -> pager.getChildCount() > 0);
        GridView grid = (GridView) pager.getChildAt(0);
        assertEquals("初中数学 高中数学 ", shownText(grid));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(post).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Submits the form and returns the detail screen that opens for the new question. */
    private static AskNoAnswerDetailActivity submit(PostAskActivity post) throws Exception {
        // Empties the queue of plain started intents left by the pickers, so nextStarted after the
        // submit click returns the detail screen rather than an older intent.
        while (shadowOf(post).getNextStartedActivity() != null) { // the pickers' intents
        }
        post.findViewById(R.id.chosesbBtn).performClick();
        return launch(nextStarted(post));
    }

    @Test
    public void postQuestionWithPicturesOpensItsDetail() throws Exception {
        PostAskActivity post = openPostAsk();
        EditText topic = (EditText) post.findViewById(R.id.topicTxt);
        topic.setText("解方程 3x-7=11，求x");
        // Five non-ASCII characters (解方程，求) and nine ASCII ones give 5 + 4.5, which the screen
        // shows as 10.
        assertEquals("10/140", text(post, R.id.showCountTxt)); // ASCII counts half
        post.findViewById(R.id.camaraAdd).performClick();
        File picture = pickPicture(post);
        LinearLayout pictures = (LinearLayout) post.findViewById(R.id.camaraLayout);
        waitFor("the picture", () -> pictures.getChildAt(0).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.subjectLayout).performClick(); // backing out of the picker keeps the picture
        // The subject picker is backed out of with RESULT_CANCELED and no data, so the form must
        // keep its one picture.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, pictures.getChildCount());
        pickSubject(post);
        // After the pick, the price and the topic hint follow the chosen subject 初中数学.
        assertEquals("初中数学 5 请描述你的初中数学问题，可以附上题目照片", text(post, R.id.subjectTxt) + " " + text(post, R.id.priceNo) + " " + topic.getHint());
        ((EditText) post.findViewById(R.id.priceNo2)).setText("10");
        post.findViewById(R.id.userRuleTxt).performClick();
        Intent rules = shadowOf(post).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/page/taskAbout", rules.getStringExtra("extra_second"));

        // Without the rules checkbox, submitting only shows a toast and posts nothing.
        post.findViewById(R.id.chosesbBtn).performClick();
        assertEquals("请同意用户提问规范！", lastToast());
        ((CheckBox) post.findViewById(R.id.userRuleCheck)).setChecked(true);
        AskNoAnswerDetailActivity detail = submit(post);
        assertEquals("提问成功", lastToast());
        waitFor("the new question", () -> screenText(detail).contains("解方程 3x-7=11，求x"));
        assertTrue(screenText(detail), screenText(detail).contains("初中数学"));
        synchronized (server.state) {
            AskState.Question q = server.state.questions.get(server.state.questions.size() - 1);
            // The reward comes from priceNo2, and the seeded 100 coins drop by it: 100 − 10 = 90.
            assertEquals(10, q.reward);
            assertEquals(90, server.state.userById(1).coins);
            // Stripping /upload/file/ from the stored path gives the upload's key, whose bytes
            // must equal the picked (cropped) file.
            String id = q.images.get(0).substring("/upload/file/".length());
            assertArrayEquals(Files.readAllBytes(picture.toPath()), server.state.uploads.get(id).data);
        }
    }

    /** The form filled in for 初中数学 with a topic, the rules accepted, and this reward. */
    private PostAskActivity filledForm(String reward) throws Exception {
        PostAskActivity post = openPostAsk();
        ((EditText) post.findViewById(R.id.topicTxt)).setText("勾股定理怎么证明？");
        pickSubject(post);
        ((EditText) post.findViewById(R.id.priceNo2)).setText(reward);
        ((CheckBox) post.findViewById(R.id.userRuleCheck)).setChecked(true);
        return post;
    }

    @Test
    public void failedUploadReenablesSubmitAndTheRetryReusesTheUploadedPicture() throws Exception {
        // Reward 0, so the form's balance plays no part in this test.
        PostAskActivity post = filledForm("0");
        post.findViewById(R.id.camaraAdd).performClick();
        File first = pickPicture(post);
        LinearLayout pictures = (LinearLayout) post.findViewById(R.id.camaraLayout);
        waitFor("the first picture", () -> pictures.getChildAt(0).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.camaraAdd).performClick();
        File second = pickPicture(post);
        waitFor("two pictures", () -> pictures.getChildAt(1).getVisibility() == View.VISIBLE);
        // The second file's bytes are kept and the file deleted, so the second upload fails after
        // the first picture has gone up.
        byte[] secondBytes = Files.readAllBytes(second.toPath());
        second.delete();
        View submit = post.findViewById(R.id.chosesbBtn);
        submit.performClick();
        // Submit stays disabled while uploading and is enabled again only after the failure.
        assertFalse(submit.isEnabled());
        waitFor("the failed upload", submit::isEnabled);
        // The whole text of the progress dialog, trimmed, is the percentage it showed when the
        // upload stopped.
        assertEquals("上传进度 49%", shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).trim());
        synchronized (server.state) {
            assertEquals(1, server.state.uploads.size());
            // After the blanking, an upload of the first picture a second time would add a third
            // entry, so the count of 2 below shows the retry reused it.
            server.state.uploads.values().iterator().next().md5 = ""; // a second upload of it would make a new file
        }
        Files.write(second.toPath(), secondBytes);
        submit(post);
        synchronized (server.state) {
            AskState.Question q = server.state.questions.get(server.state.questions.size() - 1);
            assertEquals("勾股定理怎么证明？", q.topic);
            // The reused first picture plus the second one; substring(13) drops /upload/file/,
            // which is 13 characters long.
            assertEquals(2, server.state.uploads.size());
            assertArrayEquals(Files.readAllBytes(first.toPath()), server.state.uploads.get(q.images.get(0).substring(13)).data);
            assertArrayEquals(secondBytes, server.state.uploads.get(q.images.get(1).substring(13)).data);
        }
    }

    @Test
    public void rewardAboveTheBalanceIsRefusedAndTheFormStays() throws Exception {
        // A reward of 101 is one above the seeded balance of 100.
        PostAskActivity post = filledForm("101");
        post.findViewById(R.id.chosesbBtn).performClick();
        waitFor("the refusal", () -> "金币余额不足，当前余额100".equals(lastToast()));
        waitFor("submit enabled again", post.findViewById(R.id.chosesbBtn)::isEnabled);
        // The form stays open and the balance is unchanged, so nothing was charged.
        assertFalse(post.isFinishing());
        synchronized (server.state) {
            assertEquals(100, server.state.userById(1).coins);
        }
    }

    @Test
    public void myQuestionsShowRowsPageOpenTheScreenOfTheirStatusAndReloadOnOk() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten status 2 questions, then one in status 4 with the highest id, so it is the
            // newest and heads the list.
            myQuestion(2);
        }
        AskState.Question answered = myQuestion(4);
        MyAskListActivity list = myQuestions();
        ListView rows = rows(list);
        // $8 is the seeded price 5 plus reward 3, and 2分钟前 is the 150000 ms age of the seeded
        // questions.
        assertTrue(shownText(rows), shownText(rows).startsWith("初中数学 $8 我的问题 4 2分钟前 待采纳 初中数学 $8 我的问题 2 2分钟前 待解答 "));
        assertEquals(12, rows.getAdapter().getCount()); // 10 and the list's header and footer
        pull((PullToRefreshBase<?>) list.findViewById(R.id.listView), false);
        // A pull up loads the next page; the eleventh question adds one row, so the count grows
        // from 12 to 13.
        waitFor("the second page", () -> rows.getAdapter().getCount() == 13);

        assertTrue(tapRow(list, "我的问题 4") instanceof AskGoApplyDetailActivity);
        AskNoAnswerDetailActivity detail = tapRow(list, "我的问题 2");
        // Both taps started their screens for a result. This drops the first tap's record from
        // that queue, so the record taken below is the one for this detail screen.
        shadowOf(list).getNextStartedActivityForResult();
        synchronized (server.state) {
            // Changed on the server before the reload, so the reloaded row must show 已采纳 where it
            // showed 待采纳.
            answered.status = 5;
        }
        detail.setResult(Activity.RESULT_OK);
        detail.finish();
        // Passing RESULT_OK back to the list is what makes it load its rows again.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor("the reloaded list", () -> shownText(rows).contains("我的问题 4 2分钟前 已采纳"));
    }

    @Test
    public void noAnswerYetRaisesTheRewardRepostsAndDeletes() throws Exception {
        AskState.Question q = myQuestion(2);
        AskNoAnswerDetailActivity detail = tapRow(myQuestions(), "我的问题 2");
        waitFor("the detail", () -> screenText(detail).contains("追加悬赏"));
        detail.findViewById(R.id.addMoneyLayout).performClick();
        ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
        AddAskMoneyActivity money = launch(add.intent);
        waitFor("the balance", () -> "100".equals(text(money, R.id.lastMoney)));
        // The reward field starts at the question's current reward, 3.
        assertEquals("3", text(money, R.id.priceNo2));
        ((EditText) money.findViewById(R.id.priceNo2)).setText("101");
        money.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入悬赏数！", lastToast());
        ((EditText) money.findViewById(R.id.priceNo2)).setText("5");
        money.findViewById(R.id.sendBtn).performClick();
        shadowOf(detail).receiveResult(add.intent, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
        waitFor("the repost", () -> "悬赏已提高，问题已重新发布".equals(lastToast()));
        synchronized (server.state) {
            // The reward 3 + 5 = 8 and the balance 100 − 5 = 95.
            assertEquals(8, q.reward);
            assertEquals(95, server.state.userById(1).coins);
        }

        detail.findViewById(R.id.deleteTaskLayout).performClick();
        // The delete dialog has id 230, and its text must ask 确定删除该问题?
        confirm(detail, 230, "确定删除该问题?");
        waitFor("the deletion", detail::isFinishing);
        assertEquals("问题已删除", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        synchronized (server.state) {
            assertFalse(server.state.questions.contains(q));
            // Deleting returns the whole reward: 95 + 8 = 103.
            assertEquals(103, server.state.userById(1).coins);
        }
    }

    @Test
    public void beingAnsweredShowsTheQuestionWithItsPicturePager() throws Exception {
        myQuestion(3);
        AskAnsweringDetailActivity detail = tapRow(myQuestions(), "我的问题 3");
        waitFor("the detail", () -> screenText(detail).contains("我的问题 3"));
        // One pager page and one dot for each of the two seeded question images.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.task_pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.task_dots)).getChildCount());
        assertTrue(screenText(detail), screenText(detail).contains("初中数学"));
    }

    @Test
    public void answerSubmittedShowsTheAnswerAndIsAcceptedOrRefused() throws Exception {
        AskState.Question refused = myQuestion(4), accepted = myQuestion(4);
        synchronized (server.state) {
            // Renamed so the two status 4 rows can be told apart by topic.
            refused.topic = "另一个问题";
        }
        MyAskListActivity list = myQuestions();
        AskGoApplyDetailActivity detail = tapRow(list, accepted.topic);
        waitFor("the answer", () -> screenText(detail).contains("x=4，移项后两边除以2"));
        assertTrue(screenText(detail), screenText(detail).contains("李老师 1分钟前"));
        // One picture view for the answer's single seeded image.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.camaraLayout2)).getChildCount());
        detail.findViewById(R.id.avatarLayout).performClick();
        // The answerer's id is passed as the string "2", not a number.
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("userId"));
        // On this screen addMoneyLayout accepts the answer, which finishes the screen.
        detail.findViewById(R.id.addMoneyLayout).performClick();
        waitFor("the acceptance", detail::isFinishing);
        assertEquals("已采纳答案", lastToast());
        synchronized (server.state) {
            assertEquals(5, accepted.status);
            assertEquals(508, server.state.userById(2).coins);
        }

        AskGoApplyDetailActivity second = tapRow(list, refused.topic);
        waitFor("the answer", () -> screenText(second).contains("x=4"));
        second.findViewById(R.id.deleteTaskLayout).performClick();
        // The refuse button opens the rejection form for a result.
        ShadowActivity.IntentForResult reject = shadowOf(second).getNextStartedActivityForResult();
        RejectAnswerActivity form = launch(reject.intent);
        ((EditText) form.findViewById(R.id.topicTxt2)).setText("没有写出验算");
        form.findViewById(R.id.camaraAdd).performClick();
        File picture = pickPicture(form);
        waitFor("the picture", () -> ((LinearLayout) form.findViewById(R.id.camaraLayout2)).getChildAt(0).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.applyBtn).performClick();
        confirm(form, 230, "确定提交申请?");
        waitFor("the refusal", form::isFinishing);
        assertEquals("已拒绝该答案", lastToast());
        // The form's result code is handed back with no data, and that alone finishes the answer
        // screen.
        shadowOf(second).receiveResult(reject.intent, shadowOf(form).getResultCode(), null);
        assertTrue(second.isFinishing());
        synchronized (server.state) {
            AskState.Answer a = server.state.answers.get(refused.answerId);
            assertEquals(6, refused.status);
            assertEquals("没有写出验算", a.refuseReason);
            // The refusal picture is stored as an upload whose bytes equal the picked file.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), server.state.uploads.get(a.refuseImages.get(0).substring(13)).data);
        }
    }
}
