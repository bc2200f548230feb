/*
 * Exercises the sollatro library's base screens and widgets from outside, with small subclasses
 * and Robolectric shadows defined here. The areas covered are bottom tabs with badges and
 * broadcast switching, back-key prompts, and top-tab pagers in an activity and in a fragment. They
 * also include the choose dialog, the drag menu, pull-to-refresh lists, small widgets, the
 * gallery's folder scan against a fake media store, and pausing an upload. Static fields such as
 * Page.got and Media.answers carry values in and out of objects the library creates, so a test
 * reads them only after the step that sets them has run. Asynchronous results are awaited with
 * waitFor.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvotor.ask.server.AskState;
import com.sollatro.lib.dialog.ChooseDialogFragment;
import com.sollatro.lib.dialog.LoadingDialog;
import com.sollatro.lib.image.ImageSwitcherActivity;
import com.sollatro.lib.ui.BaseActivity;
import com.sollatro.lib.ui.BaseFragment;
import com.sollatro.lib.ui.BaseTabActivity;
import com.sollatro.lib.ui.BaseTabItemActivity;
import com.sollatro.lib.ui.BaseTabItemFragmentActivity;
import com.sollatro.lib.ui.BaseTopTabFragActivity;
import com.sollatro.lib.ui.BaseTopTabFragment;
import com.sollatro.lib.ui.TabItem;
import com.sollatro.lib.upload.aidl.IUploadService;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.upload.aidl.UploadService;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.DialogUtils;
import com.sollatro.lib.widget.DragListener;
import com.sollatro.lib.widget.DragState;
import com.sollatro.lib.widget.HtmlGetBodyInterface;
import com.sollatro.lib.widget.RLButton;
import com.sollatro.lib.widget.RLCHRelativeLayout;
import com.sollatro.lib.widget.RLDragLayout;
import com.sollatro.lib.widget.RLScrollingTextView;
import com.sollatro.lib.widget.swiplist.PullToRefreshSwipeListView;
import com.sollatro.lib.widget.swiplist.WHTPullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/** The library's screens and widgets, used as a caller of com.sollatro.lib would use them. */
public class LibraryTest extends AppTest {

    /**
     * A tab page that keeps whatever Bundle the library passes to logBundle. The field is static
     * because the library, not the test, creates the page.
     */
    public static class Page extends BaseActivity {
        static Bundle got;

        @Override
        protected void logBundle(Bundle args) {
            got = args;
        }
    }

    /**
     * Two bottom tabs, Home with id 0 and Mine with id 2, observing one content URI. Each badge
     * refresh sets tab 2's badge to the number of earlier refreshes.
     */
    public static class Tabs extends BaseTabActivity {
        static final Uri URI = Uri.parse("content://com.renvotor.ask.android.test/unread");
        int changes;

        @Override
        public void initTabItems(List items) {
            items.add(tab(Page.class, "Home", 0));
            items.add(tab(Page.class, "Mine", 2));
        }

        @Override
        public Uri getObservedUri() {
            return URI;
        }

        @Override
        public void refreshTabBadges() {
            // Post-increment means the first refresh sets 0, which shows no number, and the second
            // sets 1, which is what the notifyChange below waits to see.
            setTabBadge(2, changes++);
        }
    }

    /**
     * Builds a tab whose tag and title are both the given title and whose arguments carry "<title>
     * page" as text, which TopPage shows and the tests read back.
     */
    static TabItem tab(Class<?> page, String title, int id) {
        TabItem item = new TabItem();
        item.className = page.getName();
        item.tag = title;
        item.title = title;
        item.tabId = id;
        item.iconResId = R.drawable.icon;
        item.arguments = new Bundle();
        item.arguments.putString("text", title + " page");
        return item;
    }

    /**
     * A bare subclass, so the library's own back-key handling runs unchanged.
     */
    public static class ItemPage extends BaseTabItemActivity {
    }

    public static class FragmentItemPage extends BaseTabItemFragmentActivity {
    }

    /** Robolectric's TabHost starts no tab activities: this one starts the chosen tab's, as LocalActivityManager does. */
    @Implements(TabHost.class)
    public static class TabPagesHost extends ShadowTabHost {
        @RealObject
        TabHost host;

        @Implementation
        protected void setCurrentTabByTag(String tag) {
            // The super call makes the tab current first, so getCurrentTabSpec returns the chosen
            // tab's spec.
            super.setCurrentTabByTag(tag);
            Intent content = shadowOf(getCurrentTabSpec()).getContentAsIntent();
            // The tab host's context must be the tab activity, an ActivityGroup, whose shadow
            // takes the newly built page as its current activity.
            ShadowActivityGroup group = Shadow.extract(host.getContext());
            // Every tab builds a Page from the tab's intent, so that intent's extras are what
            // Page.got records.
            group.setCurrentActivity(Robolectric.buildActivity(Page.class, content).setup().get());
        }
    }

    @Test
    @Config(shadows = TabPagesHost.class)
    public void bottomTabsShowTitlesBadgesAndSwitchOnBroadcast() throws Exception {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        // Waiting for the first refresh ensures tab 2's badge is at 0, shown as no number, before
        // the URI changes.
        waitFor("the first badge refresh", () -> tabs.changes == 1);
        assertEquals("Home Mine ", shownText(host));

        tabs.getContentResolver().notifyChange(Tabs.URI, null);
        waitFor("the badge to follow the observed data", () -> shownText(host).equals("Home Mine 1 "));

        // The broadcast names the tab by its tag, and its id extra must reach the newly shown
        // page's Bundle.
        Intent change = new Intent("com.sollatro.lib.ui.action.change.tabitem").putExtra("tag", "Mine").putExtra("id", "7");
        tabs.sendBroadcast(change);
        waitFor("the broadcast to switch tabs", () -> "Mine".equals(host.getCurrentTabTag()));
        assertEquals("7", Page.got.getString("id"));
    }

    @Test
    public void tabPagesPromptOnBack() throws Exception {
        ItemPage page = Robolectric.buildActivity(ItemPage.class).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key on an activity tab page shows a LoadingDialog instead of leaving.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        FragmentItemPage fragmentPage = Robolectric.buildActivity(FragmentItemPage.class).setup().get();
        fragmentPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Fragment transactions are posted, so the looper must run before the dialog fragment can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragmentPage.getSupportFragmentManager().findFragmentByTag("10001") instanceof ChooseDialogFragment);
    }

    /**
     * A page that shows its text argument, adds that text as its only menu item, and reports a
     * picked item as handled only while resumed.
     */
    public static class TopPage extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(getActivity());
            text.setText(getArguments().getString("text"));
            return text;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            menu.add(((TextView) getView()).getText());
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return isResumed();
        }
    }

    /**
     * Two top tabs in an activity; onTabChanged records the fragment the pager has just shown.
     */
    public static class TopTabs extends BaseTopTabFragActivity {
        BaseFragment shown;

        @Override
        public int getLayoutId() {
            return R.layout.top_tab_main;
        }

        @Override
        public void initTabs(List items) {
            items.add(tab(TopPage.class, "News", 0));
            items.add(tab(TopPage.class, "Sports", 0));
        }

        @Override
        public void onTabChanged(TabItem tab, BaseFragment fragment, int position) {
            shown = fragment;
        }
    }

    /**
     * The same two-tab pager, this time hosted in a fragment.
     */
    public static class TopTabsFragment extends BaseTopTabFragment {
        BaseFragment shown;

        @Override
        public int getLayoutId() {
            return R.layout.top_tab_main;
        }

        @Override
        public void initTabs(List items) {
            items.add(tab(TopPage.class, "Hot", 0));
            items.add(tab(TopPage.class, "New", 0));
        }

        @Override
        public void onTabChanged(TabItem tab, BaseFragment fragment, int position) {
            shown = fragment;
        }
    }

    /** Taps the second tab of the top tabs in the view and returns what the pager shows. */
    static String tapSecondTopTab(View root) throws Exception {
        // The indicator's first child is the row of tab titles, and its second child is the second
        // title.
        ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.indicator)).getChildAt(0);
        row.getChildAt(1).performClick();
        waitFor("the second page", () -> ((ViewPager) root.findViewById(R.id.pager)).getCurrentItem() == 1);
        // Returns the whole title row's text, so callers check both titles at once.
        return shownText(row);
    }

    @Test
    public void topTabsShowTitledPagesAndReportTheShownOne() throws Exception {
        TopTabs tabs = Robolectric.buildActivity(TopTabs.class).setup().get();
        assertEquals("News Sports ", tapSecondTopTab(tabs.getWindow().getDecorView()));
        assertEquals("Sports page ", shownText(tabs.shown.getView()));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopTabsFragment fragment = new TopTabsFragment();
        // commitNow adds the fragment at once, so its view exists before the tap.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("Hot New ", tapSecondTopTab(fragment.getView()));
        assertEquals("New page ", shownText(fragment.shown.getView()));
        // The options menu is the shown page's, and so is a picked item.
        RoboMenu menu = new RoboMenu();
        // The fragment's options menu comes from the shown page, so the item's title is that
        // page's text; the pick returns true only because that page is resumed.
        fragment.onCreateOptionsMenu(menu, host.getMenuInflater());
        assertEquals("New page", menu.getItem(0).getTitle().toString());
        assertTrue(fragment.onOptionsItemSelected(menu.getItem(0)));
    }

    @Test
    public void chooseDialogShowsItsTextsAndReportsTheButton() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("title", "Delete");
        args.putString("content", "Delete this answer?");
        args.putString("ok", "Yes");
        args.putString("cancel", "No");
        // The library builds the dialog from the Bundle's title, content, ok and cancel strings.
        ChooseDialogFragment choose = (ChooseDialogFragment) DialogUtils.createDialogFragment(host, args);
        int[] pressed = {-1};
        choose.setListener((dialog, button) -> {
            pressed[0] = button;
            return false;
        });
        choose.show(host.getSupportFragmentManager(), "choose");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = choose.getDialog();
        // In the shown dialog, the cancel text comes before the ok text.
        assertEquals("Delete Delete this answer? No Yes ", shownText(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.ok).performClick();
        // The ok button reports 1, and the dialog closes even though the listener returned false.
        assertEquals(1, pressed[0]);
        assertFalse(dialog.isShowing());
    }

    /** A drag menu as a layout file gives it: the menu, then the content that slides. */
    static class DragMenu extends RLDragLayout {
        final RLCHRelativeLayout content;

        DragMenu(Context context) {
            super(context);
            addView(new RelativeLayout(context));
            content = new RLCHRelativeLayout(context, null);
            addView(content);
            setBackgroundColor(Color.WHITE);
            // No layout file inflates this view, so onFinishInflate is called by hand after both
            // children are added.
            onFinishInflate();
        }
    }

    static void settle(RLDragLayout drag, DragState state) throws Exception {
        waitFor("the menu to settle " + state, () -> {
            // The slide moves only when computeScroll is called, so each poll advances it one step
            // and then checks the state.
            drag.computeScroll();
            return drag.getState() == state;
        });
    }

    @Test
    public void dragMenuSlidesTheContentAndReportsOpenAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragMenu drag = new DragMenu(activity);
        activity.setContentView(drag);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder events = new StringBuilder();
        drag.setDragListener(new DragListener() {
            public void onOpen() {
                events.append("open ");
            }

            public void onDrag(float percent) {
            }

            public void onClose() {
                events.append("close ");
            }
        });
        drag.open();
        settle(drag, DragState.Open);
        // Opened, the content's left edge sits at 60% of the width and the content is scaled to
        // 0.7; a 480-pixel-wide layout would put the left edge at 288.
        assertEquals((int) (drag.getWidth() * 0.6f), drag.content.getLeft());
        assertEquals(0.7f, drag.content.getScaleX(), 0.001f);

        // A tap on the slid content closes the menu.
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time count as a tap.
        drag.content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        drag.content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(drag, DragState.Close);
        assertEquals(1f, drag.content.getScaleX(), 0.001f);
        // The tap's close follows the earlier open, each reported once.
        assertEquals("open close ", events.toString());

        // Without animation: the content keeps its width, and the next layout pass leaves it open.
        drag.slideOpen(false);
        assertEquals(drag.getWidth(), drag.content.getWidth());
        drag.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (drag.getWidth() * 0.6f), drag.content.getLeft());
        // The unanimated open is still reported to the listener.
        assertEquals("open close open ", events.toString());
        drag.slideClose(false);
        assertEquals(DragState.Close, drag.getState());
        assertEquals("open close open close ", events.toString());
    }

    static void touch(View view, int action, float y) {
        // Every touch lands at x 50 with the given y, stamped with the current uptime.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void pullToRefreshVariantsShowTheirListsAndRefresh() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        PullToRefreshSwipeListView swipe = new PullToRefreshSwipeListView(activity, null);
        WHTPullToRefreshListView plain = new WHTPullToRefreshListView(activity, null);
        // Height 0 with weight 1 splits the screen's height evenly between the two lists.
        screen.addView(swipe, new LinearLayout.LayoutParams(-1, 0, 1));
        screen.addView(plain, new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(screen);
        swipe.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"one", "two"}));
        plain.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"three"}));
        int[] refreshed = {0};
        swipe.setOnRefreshListener(view -> refreshed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownText(swipe).contains("one two "));
        assertTrue(shownText(plain).contains("three "));
        TextView label = (TextView) plain.findViewById(R.id.pull_to_refresh_text);
        // The plain list's header label uses the library's loading text colour.
        assertEquals(activity.getResources().getColor(R.color.loadingTextColor), label.getCurrentTextColor());

        touch(swipe, MotionEvent.ACTION_DOWN, 10);
        // Moving from y 10 down to 400 in 30-pixel steps drags the list far enough that releasing
        // it starts a refresh.
        for (int y = 40; y <= 400; y += 30) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        touch(swipe, MotionEvent.ACTION_UP, 400);
        waitFor("the refresh listener", () -> refreshed[0] == 1);
        String refreshing = activity.getString(R.string.pull_to_refresh_refreshing_label);
        // During the refresh the list shows the refreshing label, and onRefreshComplete removes
        // it.
        assertTrue(shownText(swipe.getRefreshableView()).contains(refreshing));
        swipe.onRefreshComplete();
        waitFor("the refresh to end", () -> !shownText(swipe.getRefreshableView()).contains(refreshing));
    }

    @Test
    public void smallWidgetsKeepTheMarqueeAndHandOnThePageBody() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        RLScrollingTextView marquee = new RLScrollingTextView(activity, null);
        marquee.setText("A long notice that scrolls along the top of the screen");
        marquee.setSingleLine();
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        RLButton button = new RLButton(activity);
        button.setText("Go");
        EditText input = new EditText(activity);
        screen.addView(marquee);
        screen.addView(button);
        screen.addView(input);
        activity.setContentView(screen);
        input.requestFocus();
        marquee.onWindowFocusChanged(false);
        // The marquee reports focus even after its window loses focus and while the input holds
        // the real focus; a TextView marquee scrolls only while focused.
        assertTrue(marquee.isFocused() && input.isFocused());
        assertTrue(shownText(screen).startsWith("A long notice that scrolls along the top of the screen Go "));

        WebView web = new WebView(activity);
        String[] body = {null};
        // The interface is registered as local_obj, and getBody hands the HTML it receives to the
        // callback.
        web.addJavascriptInterface(new HtmlGetBodyInterface(html -> body[0] = html), "local_obj");
        ((HtmlGetBodyInterface) shadowOf(web).getJavascriptInterface("local_obj")).getBody("<p>Answer</p>");
        assertEquals("<p>Answer</p>", body[0]);
    }

    /** The media store as the gallery reads it: each query waits for a permit, then gives these paths. */
    public static class Media extends ContentProvider {
        /**
         * No permits at first, so every query blocks until the test releases one.
         */
        static final Semaphore answers = new Semaphore(0);

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            answers.acquireUninterruptibly();
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Of these paths, the gallery counts only b.jpg and a.jpg, as the folder assertion
            // shows; the null path and the one with no directory are left out.
            for (String path : new String[] {"/sdcard/DCIM/Camera/b.jpg", null, "loose.jpg", "/sdcard/Download/a.jpg"}) {
                rows.addRow(new Object[] {path});
            }
            return rows;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryScansThePicturesIntoFolders() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering the provider under the media store's authority routes the gallery's queries
        // to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Left while its scan still waits for the media store: its dialog goes with it.
        ActivityController<ImageSwitcherActivity> left = Robolectric.buildActivity(ImageSwitcherActivity.class).setup();
        // The latest dialog is the one the first gallery shows while its scan waits.
        Dialog scanning = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        assertFalse(scanning.isShowing());

        ImageSwitcherActivity gallery = Robolectric.buildActivity(ImageSwitcherActivity.class).setup().get();
        // Two permits: one frees the destroyed screen's query that is still waiting, and the other
        // answers this gallery's query.
        Media.answers.release(2);
        waitFor("the scan", () -> !ShadowDialog.getLatestDialog().isShowing());
        gallery.findViewById(R.id.folderTitle).performClick();
        // The folder list is the content of the popup that the folder title opens.
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder order is not fixed, so the pattern accepts either order; 全部 counts the two
        // images that have a folder.
        assertTrue(shownText(folders), shownText(folders).matches("全部 2张 (Camera 1张 Download|Download 1张 Camera) 1张 "));
    }

    @Test
    public void uploadServiceKeepsItsUploadAndPausesWithoutFailing() throws Exception {
        // The session gets a user id before the service is created.
        AppSession.getInstance().put("userId", "1");
        IUploadService service = (IUploadService) Robolectric.buildService(UploadService.class).create().get().onBind(null);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        // 4 << 20 bytes is 4 MiB, large enough that the server sees a partial upload before the
        // whole file arrives.
        Files.write(picture.toPath(), new byte[4 << 20]);
        UploadInfo shown = new UploadInfo(), other = new UploadInfo();
        shown.setId("101");
        shown.setLocalPath(picture.getPath());
        shown.setFileSize(picture.length());
        shown.setApiUrl(server.baseUrl() + "/api/getUploadUrl");
        other.setId("102");
        service.addTask(shown);
        service.startUpload("101");
        // Polls for up to 15 seconds until the server holds some but not all of the file.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
            synchronized (server.state) {
                // Holding the server's state keeps the next chunk of the upload in flight.
                AskState.Upload f = server.state.uploads.isEmpty() ? null : server.state.uploads.values().iterator().next();
                if (f != null && f.data.length > 0) {
                    assertTrue(f.data.length < f.size);
                    service.addTask(other);
                    // Adding and then removing another task leaves 101 as the current task.
                    service.removeTask("102");
                    assertTrue(service.isCurrentTask("101"));
                    // The pause cuts the chunk off: the upload stays paused (4), not failed (-1) and started again (3).
                    service.pauseOrStopTask("101", false);
                    // Half a second gives the service time to react to the cut-off chunk before
                    // its state is read.
                    Thread.sleep(500);
                    assertEquals(4, service.getTaskInfo("101").getState());
                    return;
                }
            }
        }
        // Reached only when no partial upload appeared within the 15 seconds.
        fail("no chunk of the upload arrived");
    }
}
