package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.ui.MyAskListActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The asker's side: posting a question with pictures, my questions, and the screens of a question by its status. */
public class AskingTest extends AppTest {

    private ActivityController<MainActivity> main;

    /** Gives the seeded user a question in this status, answered by user 2 from status 4 on. */
    private AskState.Question myQuestion(int status) {
        synchronized (server.state) {
            AskState.Question q = new AskState.Question();
            q.id = server.state.nextId();
            q.userId = 1;
            q.subjectId = "101";
            q.topic = "我的问题 " + status;
            q.price = 5;
            q.reward = 3;
            q.status = status;
            q.createTime = server.state.now() - 120000;
            q.images.add("/upload/file/none");
            if (status >= 3) {
                q.answererId = 2;
                q.answerId = "a" + q.id;
                AskState.Answer a = new AskState.Answer();
                a.id = q.answerId;
                a.taskId = q.id;
                a.userId = 2;
                a.content = "x=4，移项后两边除以2";
                a.createTime = server.state.now() - 60000;
                a.images.add("/upload/file/none2");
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
        waitFor("my questions", () -> shownText(rows(list)).contains("我的问题"));
        return list;
    }

    private static ListView rows(MyAskListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    /** Taps the row with this topic and opens the screen it starts. */
    private static <T extends Activity> T tapRow(MyAskListActivity list, String topic) throws Exception {
        ListView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shownText(rows.getChildAt(i)).contains(topic)) {
                rows.getChildAt(i).performClick();
                return launch(nextStarted(list));
            }
        }
        throw new AssertionError("no row " + topic + " in " + shownText(rows));
    }

    private static String screenText(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    @Test
    public void resultShowsStatusAnswerRefusalAndJudgement() throws Exception {
        AskState.Question q = myQuestion(7);
        synchronized (server.state) {
            AskState.Answer a = server.state.answers.get(q.answerId);
            a.refuseReason = "步骤不完整";
            a.appealStatus = 4;
            a.judgeContent = "答案正确，申诉成立";
        }
        MyAskListActivity list = myQuestions();
        AskApplyResultActivity result = tapRow(list, "我的问题 7");
        waitFor("the detail", () -> screenText(result).contains("申诉成立"));
        String text = screenText(result);
        assertTrue(text, text.contains("申诉中") && text.contains("x=4，移项后两边除以2") && text.contains("李老师"));
        assertTrue(text, text.contains("拒绝原因:步骤不完整") && text.contains("已裁决") && text.contains("小明") && text.contains("平台客服"));
    }
}
