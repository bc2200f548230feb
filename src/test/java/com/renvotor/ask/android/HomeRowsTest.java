/*
 * Robolectric tests of the home screen around its list. They cover the auto-scrolling ad pager and
 * its close button, and the countdown bar shown while the logged-in user answers a question. They
 * also check which screen a row tap opens, which depends on the question's owner and status, and
 * the add button's popup. The tests log in through the add button's login screen and force a
 * reload by pausing and resuming the main screen, waiting on the adapter's change notification.
 * The server's questions are edited under its state lock before each reload.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.detail.AskAnsweringDetailActivity;
import com.renvotor.ask.android.ui.detail.AskApplyResultActivity;
import com.renvotor.ask.android.ui.detail.AskGoApplyDetailActivity;
import com.renvotor.ask.android.ui.detail.AskHomeDetailActivity;
import com.renvotor.ask.android.ui.detail.AskNoAnswerDetailActivity;
import com.renvotor.ask.android.ui.detail.PostAnswerActivity;
import com.renvotor.ask.android.ui.detail.PostAskActivity;
import com.renvotor.ask.android.ui.home.CenterPopActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The home screen's ad pager, answering bar, row taps and add button. */
public class HomeRowsTest extends AppTest {

    /**
     * The controller drives the main screen's lifecycle; reloadHome uses it to pause and resume.
     */
    private ActivityController<MainActivity> main;

    /** Starts the app through the welcome pages to the main screen and waits for the home list. */
    private void openHome() throws Exception {
        main = firstStartToMain();
        // The list counts as loaded once its empty view is hidden.
        waitFor("the home list", () -> !main.get().findViewById(R.id.emptyView).isShown());
    }

    private ListView list() {
        // The pull-to-refresh wrapper holds the inner ListView under android.R.id.list.
        return (ListView) main.get().findViewById(R.id.listView).findViewById(android.R.id.list);
    }

    /** Logs in as the seeded user from the add button's login screen and returns to the reloaded home list. */
    private void logIn() throws Exception {
        // While logged out, the add button leads to the login screen.
        main.get().findViewById(R.id.addBtn).performClick();
        Intent next = nextStarted(main.get());
        assertScreen(LoginActivity.class, next);
        LoginActivity login = launch(next);
        ((EditText) login.findViewById(R.id.email)).setText(AskState.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(AskState.SEED_PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login", login::isFinishing);
        // Finishing the login screen does not refresh the list by itself; the reload comes from
        // pausing and resuming the main screen.
        reloadHome();
    }

    /** Leaves and returns to the main screen, which reloads the home list, and waits for the new list. */
    private void reloadHome() throws Exception {
        // A one-element array lets the anonymous observer set a flag that the waitFor lambda
        // reads.
        final boolean[] changed = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // The observer is registered before the pause and resume, so the change the reload causes
        // cannot be missed.
        list().getAdapter().registerDataSetObserver(observer);
        main.pause().resume();
        waitFor("the reloaded home list", () -> changed[0]);
        // Unregistered afterwards, so each reload waits on its own fresh flag.
        list().getAdapter().unregisterDataSetObserver(observer);
    }

    /** The list row of the question with this topic, as the list builds it. */
    private View row(String topic) {
        ListAdapter rows = list().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof AskItem && topic.equals(((AskItem) rows.getItem(i)).topic)) {
                // Builds a fresh row view from the adapter rather than finding the shown one, so
                // rows that are off screen can still be tapped.
                return rows.getView(i, null, list());
            }
        }
        throw new AssertionError("no row " + topic);
    }

    /** The pager of the top ads, once the home list shows them. */
    private ViewPager ads() throws Exception {
        // The ad pager sits in a list header and is found only once the list has added it.
        waitFor("the ads", () -> main.get().findViewById(R.id.task_pager) != null);
        return (ViewPager) main.get().findViewById(R.id.task_pager);
    }

    @Test
    public void adsScrollByThemselvesOpenTheirPageAndCanBeClosed() throws Exception {
        openHome();
        ViewPager ads = ads();
        int first = ads.getCurrentItem();
        // Two steps past the first item, with no touches, shows that the pager moves on its own.
        waitFor("the ads to scroll on twice", () -> ads.getCurrentItem() == first + 2);
        ((View) ads.getAdapter().instantiateItem(ads, ads.getCurrentItem())).performClick();
        Intent web = nextStarted(main.get());
        // The web screen receives its URL in extra_second.
        assertEquals(server.baseUrl() + "/page/introduce", web.getStringExtra("extra_second"));
        assertEquals("每日签到领金币", ((TextView) launch(web).findViewById(R.id.tv_title)).getText().toString());

        // Closing the ads and reloading must leave exactly one header fewer.
        int headers = list().getHeaderViewsCount();
        main.get().findViewById(R.id.deleteBtn).performClick();
        reloadHome();
        assertEquals(headers - 1, list().getHeaderViewsCount());
    }

    @Test
    public void adsSwipedBackKeepTheirPagesAndStopScrollingWithTheScreen() throws Exception {
        openHome();
        ViewPager ads = ads();
        int first = ads.getCurrentItem();
        // After a swipe back, the current page and its two neighbours stay attached, making three
        // children.
        ads.setCurrentItem(first - 1);
        assertEquals(3, ads.getChildCount());

        main.pause().stop().destroy();
        // Eleven seconds of main-looper time pass after the screen is destroyed with the item
        // unchanged, so the auto-scroll ended with the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(first - 1, ads.getCurrentItem());
    }

    @Test
    public void answeringBarCountsDownOpensTheAnswerAndLocksTheList() throws Exception {
        openHome();
        logIn();
        AskState.Question q;
        String other;
        synchronized (server.state) {
            other = server.state.questions.get(1).topic;
            q = server.state.questions.get(0);
            // These values put the first question under answerer 1 with a deadline four seconds
            // after its apply time, and the bar counts that deadline down.
            q.status = 3;
            q.answererId = 1;
            q.answerId = "9001";
            q.applyTime = server.state.now();
            q.deadline = q.applyTime + 4000;
        }
        reloadHome();
        View bar = main.get().findViewById(R.id.answeringLayout);
        assertTrue(bar.isShown());
        assertFalse(main.get().findViewById(R.id.addBtn).isShown());
        // A reading beginning "00 : 00 : 0" means fewer than ten seconds remain.
        waitFor("the countdown", () -> shownText(bar).contains("00 : 00 : 0"));
        // While the bar shows, tapping another row starts no screen.
        row(other).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        bar.performClick();
        Intent answer = nextStarted(main.get());
        assertScreen(PostAnswerActivity.class, answer);
        assertEquals(String.valueOf(q.id), ((AskItem) answer.getSerializableExtra("extra_first")).taskId);

        // Once the four-second deadline passes, the bar hides, the add button returns and row taps
        // work again.
        waitFor("the countdown to end", () -> !bar.isShown());
        assertTrue(main.get().findViewById(R.id.addBtn).isShown());
        row(other).performClick();
        assertScreen(AskHomeDetailActivity.class, nextStarted(main.get()));
    }

    @Test
    public void rowTapsOpenTheScreenForTheQuestionsOwnerAndStatus() throws Exception {
        openHome();
        logIn();
        // The expected screen for statuses 2 to 7 in turn, for questions owned by user 1 and
        // answered by user 2; statuses 5, 6 and 7 share one screen.
        Class<?>[] screens = {AskNoAnswerDetailActivity.class, AskAnsweringDetailActivity.class,
                AskGoApplyDetailActivity.class, AskApplyResultActivity.class, AskApplyResultActivity.class,
                AskApplyResultActivity.class};
        List<AskState.Question> questions;
        synchronized (server.state) {
            // A copy of the list keeps the same question objects readable after the lock is
            // released.
            questions = new ArrayList<>(server.state.questions);
            for (int i = 0; i < screens.length; i++) {
                AskState.Question q = questions.get(i);
                q.userId = 1;
                q.status = i + 2;
                q.answererId = 2;
                q.deadline = server.state.now() + 60000;
            }
        }
        reloadHome();
        // The loop runs one past the edited questions: the seventh, left as seeded, must open the
        // plain home detail screen.
        for (int i = 0; i <= screens.length; i++) {
            AskState.Question q = questions.get(i);
            row(q.topic).performClick();
            Intent next = nextStarted(main.get());
            assertEquals(q.topic, (i < screens.length ? screens[i] : AskHomeDetailActivity.class).getName(),
                    next.getComponent().getClassName());
            // Every screen receives the question as an AskItem in extra_first whose taskId is the
            // question's id.
            assertEquals(String.valueOf(q.id), ((AskItem) next.getSerializableExtra("extra_first")).taskId);
        }
    }

    @Test
    public void addButtonOpensThePopupOnlyWhenLoggedIn() throws Exception {
        openHome();
        logIn();
        main.get().findViewById(R.id.addBtn).performClick();
        Intent pop = nextStarted(main.get());
        assertScreen(CenterPopActivity.class, pop);
        // The add button hides while the popup is open.
        assertFalse(main.get().findViewById(R.id.addBtn).isShown());
        CenterPopActivity popup = launch(pop);
        popup.findViewById(R.id.askBtn).performClick();
        assertScreen(PostAskActivity.class, nextStarted(popup));
        assertTrue(popup.isFinishing());
        // Delivering the popup's result brings the add button back.
        shadowOf(main.get()).receiveResult(pop, 0, null);
        assertTrue(main.get().findViewById(R.id.addBtn).isShown());
    }
}
