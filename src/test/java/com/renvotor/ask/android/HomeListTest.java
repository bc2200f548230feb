/*
 * Robolectric tests of the logged-out home list. Each starts the app through its first-run pages
 * to MainActivity and waits for the first page of ten questions from the test server. It then
 * drives pulls, the sort bar and the subject picker, and checks the rows read back from the list's
 * adapter. The shared server state is changed only inside blocks synchronized on it. Every result
 * that needs a server round trip is awaited with waitFor rather than asserted at once.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.SelectSubjectActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The home list (logged out), its sort bar, its subject filter and the subject picker. */
public class HomeListTest extends AppTest {

    /**
     * Kept as a field so the subject test can pause and resume the main screen around delivering
     * the picker's result.
     */
    private ActivityController<MainActivity> main;
    private PullToRefreshListView list;

    /** Starts the app, passes the welcome pages and waits for the home list's first page. */
    private MainActivity openHome() throws Exception {
        main = firstStartToMain();
        list = (PullToRefreshListView) main.get().findViewById(R.id.listView);
        // Ten rows is the first page; the pull-up test reaches 12 with one more page.
        waitFor("the first page", () -> rows().size() == 10);
        return main.get();
    }

    /**
     * Copies only the AskItem entries out of the adapter, so header rows are skipped; it is
     * rebuilt on every call and so follows the adapter's current contents.
     */
    private List<AskItem> rows() {
        List<AskItem> rows = new ArrayList<AskItem>();
        ListView view = list.getRefreshableView();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof AskItem) {
                rows.add((AskItem) view.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    private String firstTopic() {
        // Returning null on an empty list keeps the waitFor lambdas from failing with an index
        // error while a reload is under way.
        return rows().isEmpty() ? null : rows().get(0).topic;
    }

    private void pull(boolean down) throws Exception {
        pull(list, down);
    }

    private static int arrow(Activity activity, int id) {
        // Gives the resource the arrow's drawable was created from, so the asserts can compare it
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The grid on the pager's page at this position. */
    private static GridView page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays page i out at i times its width, so matching the child's left edge
            // finds a page whatever the child order; null means that page is not built yet.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return (GridView) pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsServerQuestionsPullUpLoadsNextPagePullDownReloads() throws Exception {
        synchronized (server.state) {
            server.state.clockOffset = 3 * 3600000L; // the server's clock runs 3 h ahead of the device's
        }
        MainActivity home = openHome();
        View empty = home.findViewById(R.id.emptyView);
        assertTrue(shownText(list).contains("求函数 f(x)=x²-4x+3 的最小值 高中数学 3小时前 $8 悬赏 5"));
        assertFalse(empty.isShown());

        pull(false);
        // Pulling up loads page 2, which adds two rows: 10 + 2 = 12.
        waitFor("the second page", () -> rows().size() == 12 && !list.isRefreshing());
        assertEquals("串联和并联电路的电流有什么不同？", rows().get(11).topic);
        pull(false); // no further page: the pull just ends
        waitFor("the pull to end", () -> !list.isRefreshing());
        // Still 12, because the last pull added nothing.
        assertEquals(12, rows().size());

        synchronized (server.state) {
            // With the server's list cleared, the pull-down reload must empty the list and show
            // the empty view.
            server.state.questions.clear();
        }
        pull(true);
        waitFor("the reload of page 1", () -> rows().isEmpty() && !list.isRefreshing());
        assertTrue(empty.isShown());
    }

    @Test
    public void titleShowsSortBarAndEachSortTogglesOrderAndArrow() throws Exception {
        MainActivity home = openHome();
        View sortBar = home.findViewById(R.id.sortLayout);
        // Before any sort is chosen, the money arrow points down.
        assertEquals(R.drawable.a_bottom_black, arrow(home, R.id.moneyIcon));
        home.findViewById(R.id.rl_title).performClick();
        assertTrue(sortBar.isShown());

        // Choosing a sort hides the bar and turns that sort's arrow up; a second tap on the same
        // sort reverses the order and turns the arrow back down.
        home.findViewById(R.id.moneySort).performClick();
        assertFalse(sortBar.isShown());
        assertEquals(R.drawable.a_top_black, arrow(home, R.id.moneyIcon));
        waitFor("the cheapest first", () -> "“先天下之忧而忧”表达了什么思想？".equals(rows().get(1).topic));
        home.findViewById(R.id.moneySort).performClick();
        assertEquals(R.drawable.a_bottom_black, arrow(home, R.id.moneyIcon));
        waitFor("the dearest first", () -> "物体从10米高处自由下落，落地速度是多少？".equals(firstTopic()));

        // Switching to the time sort puts the money arrow back to down.
        home.findViewById(R.id.timeSort).performClick();
        assertEquals(R.drawable.a_top_black, arrow(home, R.id.timeIcon));
        assertEquals(R.drawable.a_bottom_black, arrow(home, R.id.moneyIcon));
        waitFor("the oldest first", () -> "串联和并联电路的电流有什么不同？".equals(firstTopic()));
        home.findViewById(R.id.timeSort).performClick();
        assertEquals(R.drawable.a_bottom_black, arrow(home, R.id.timeIcon));
        waitFor("the newest first", () -> "解方程 2x+3=11，求x的值".equals(firstTopic()));
    }

    @Test
    public void subjectButtonPicksSubjectThatFiltersTheList() throws Exception {
        MainActivity home = openHome();
        home.findViewById(R.id.right_btn).performClick();
        // The subject button starts the picker for a result; the test launches the picker itself
        // from the recorded intent.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertScreen(SelectSubjectActivity.class, pick.intent);
        SelectSubjectActivity picker = launch(pick.intent);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        LinearLayout tabs = (LinearLayout) picker.findViewById(R.id.topLayout);
        assertEquals("全部 数学 语文 英语 物理 ", shownText(tabs));

        // Child 4 is the fifth tab, 物理, matching the tab text asserted above.
        tabs.getChildAt(4).performClick();
        waitFor("the 物理 page", () -> pager.getCurrentItem() == 4 && page(pager, 4) != null);
        GridView grid = page(pager, 4);
        assertEquals("全部物理 初中物理 高中物理 ", shownText(grid));
        // Picking the third cell, 高中物理, finishes the picker with its result.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());

        // The result is delivered between pause and resume, as it is when returning from another
        // screen; the list is then awaited to hold only that subject's question.
        main.pause();
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.resume();
        waitFor("the 高中物理 questions only",
                () -> rows().size() == 1 && "物体从10米高处自由下落，落地速度是多少？".equals(firstTopic()));
    }

    @Test
    public void pickerShowsCachedSubjectsAtOnceAndRebuildsWhenServerTreeArrives() throws Exception {
        MainActivity home = openHome(); // the main screen has cached the server's subject tree
        synchronized (server.state) {
            // Each triple is id, parent id and name: 化学 and 生物 have parent -1, and 初中化学 has 化学's
            // id 5. The sequence is the id's first digit, so "501" gives 5 and "6" gives 6.
            for (String[] s : new String[][] { { "5", "-1", "化学" }, { "501", "5", "初中化学" }, { "6", "-1", "生物" } }) {
                AskState.Subject subject = new AskState.Subject();
                subject.id = s[0];
                subject.parentId = s[1];
                subject.name = s[2];
                subject.sequence = s[0].charAt(0) - '0';
                server.state.subjects.add(subject);
            }
        }
        home.findViewById(R.id.right_btn).performClick();
        SelectSubjectActivity picker;
        LinearLayout tabs;
        // Holding the state's lock keeps the server from answering, so the tabs shown at once can
        // only come from the tree the main screen cached.
        synchronized (server.state) { // the server cannot answer yet
            picker = launch(shadowOf(home).getNextStartedActivityForResult().intent);
            tabs = (LinearLayout) picker.findViewById(R.id.topLayout);
            assertEquals("全部 数学 语文 英语 物理 ", shownText(tabs));
        }
        // 生物 has no subjects under it yet, and the server sends it without a contList
        waitFor("the server's tree", () -> shownText(tabs).equals("全部 数学 语文 英语 物理 化学 生物 "));

        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        pager.setCurrentItem(5); // a swipe to the last page moves the highlight to its tab
        waitFor("the 化学 page", () -> page(pager, 5) != null);
        // The highlighted tab is the one with a background, and the first tab has lost it.
        assertNotNull(tabs.getChildAt(5).getBackground());
        assertNull(tabs.getChildAt(0).getBackground());
        assertEquals("初中化学 ", shownText(page(pager, 5)));
    }
}
