/*
 * Robolectric tests that drive the app's picture viewer, single-picture preview, post picture
 * slots, comment list, text detail screen and two gesture pads against the test server inherited
 * from AppTest. Each test builds or launches a screen, acts on it with clicks or synthetic touch
 * events, and waits for asynchronous loads before checking views, toasts, dialogs or saved files.
 * Moving between screens works by taking the intent the current activity started and launching it.
 * Results are handed back by hand through receiveResult. The helpers set up post slots and replay
 * finger drags along a pad's private band points, which are read by reflection.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.renvotor.ask.android.activity.CommentListActivity;
import com.renvotor.ask.android.activity.ImageGridViewActivity;
import com.renvotor.ask.android.activity.ImageViewPagerActivity;
import com.renvotor.ask.android.activity.PreImageViewActivity;
import com.renvotor.ask.android.activity.TextDetailActivity;
import com.renvotor.ask.android.ui.detail.AskHomeDetailActivity;
import com.renvotor.ask.android.widget.KView;
import com.renvotor.ask.android.widget.MyView;
import com.renvotor.ask.android.widget.PostImageManager;
import com.renvotor.ask.server.AskState;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatro.lib.utils.StorageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Picture viewer, single picture preview, comment list, text detail and the gesture pads. */
public class ViewersTest extends AppTest {

    /**
     * A bare activity, already run through setup, that serves as context and window for views a
     * test builds directly.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void questionPicturesSwipeJumpFromGridAndSave() throws Exception {
        AskState.Question q;
        // Server state is changed under the same lock that the server's handlers take on it; the
        // three paths give the detail screen's thumbnail pager three pages.
        synchronized (server.state) {
            q = server.state.questions.get(0);
            q.images.addAll(Arrays.asList("/img/big_1.png", "/img/big_2.png", "/img/big_3.png"));
        }
        AskHomeDetailActivity detail = openRow(firstStartToMain().get(), q.topic);
        ViewPager thumbs = (ViewPager) detail.findViewById(R.id.task_pager);
        // The detail screen fills its pager asynchronously, so the test waits for the adapter to
        // appear with all three pages.
        waitFor("the question's pictures", () -> thumbs.getAdapter() != null && thumbs.getAdapter().getCount() == 3);
        // The viewer is expected to hold absolute URLs, the server base URL joined to each stored
        // path; bigs.get(2) is the third one and decides the saved file name below.
        String big = server.baseUrl() + "/img/big_";
        List<String> bigs = Arrays.asList(big + "1.png", big + "2.png", big + "3.png");
        ((View) thumbs.getAdapter().instantiateItem(new FrameLayout(detail), 1)).performClick();
        ImageViewPagerActivity viewer = launch(nextStarted(detail));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.gridview).performClick();
        Intent gridIntent = nextStarted(viewer);
        ImageGridViewActivity grid = launch(gridIntent);
        GridView cells = (GridView) grid.findViewById(R.id.gridview);
        // Clicking the cell at position 2 should finish the grid with a result that names index 2.
        cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 2);
        assertTrue(grid.isFinishing());
        // The two activities are built separately and are not linked, so the grid's result intent
        // is delivered to the viewer by hand; the viewer should then move its pager to item 2.
        shadowOf(viewer).receiveResult(gridIntent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        assertEquals(2, pager.getCurrentItem());

        // Which page child 0 is does not matter here: the file-name check below expects the URL of
        // the current item, index 2.
        ImageView photo = (ImageView) pager.getChildAt(0).findViewById(R.id.imageView);
        // The picture has finished loading once ImageLoader no longer tracks a URI for the view.
        waitFor("the picture", () -> ImageLoader.getInstance().getLoadingUriForView(photo) == null);
        long t = SystemClock.uptimeMillis();
        // Only a DOWN is sent; idling the main looper for a second lets the long-press timeout run
        // out, which should show dialog id 1, the save menu.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, (int) shadowOf(viewer).getLastShownDialogId());
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the dialog's list is the save action.
        shadowOf(save).clickOnItem(0);
        waitFor("the save toast", () -> lastToast() != null);
        // The file name is the part of the toast after the full-width colon '：'; rebuilding the
        // message from R.string.save_photo with that name checks the rest of the text.
        String name = lastToast().substring(lastToast().indexOf('：') + 1);
        assertEquals(viewer.getString(R.string.save_photo, name), lastToast());
        // The name must begin with the hashCode of the current picture's URL, so a file saved from
        // another page would fail this check.
        assertTrue(name.startsWith(String.valueOf(bigs.get(2).hashCode())));
        // A file with non-zero length in the image directory shows that the picture bytes were
        // written.
        assertTrue(new File(StorageUtils.getInstance().getImageDir() + name).length() > 0);
    }

    /** The picture slots of a post screen: the slot row is the screen's content, with an add button beside it. */
    private static PostImageManager slots(Activity post, View add) {
        // The row becomes the content view, so the slots hang in the activity's view tree.
        LinearLayout row = new LinearLayout(post);
        post.setContentView(row);
        return new PostImageManager(row, post, add);
    }

    @Test
    public void postPicturePreviewShowsTheFileAndTapCloses() throws Exception {
        Activity post = host();
        File pic = new File(post.getCacheDir(), "p.jpg");
        // A real 40x30 JPEG on disk gives the preview a known width to decode, which is checked as
        // 40 below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        PostImageManager images = slots(post, new View(post));
        View slot = images.addImage();
        images.setImage(slot, pic.getPath());
        // Tapping a filled slot should start PreImageViewActivity for that file.
        slot.performClick();
        Intent next = nextStarted(post);
        assertScreen(PreImageViewActivity.class, next);
        PreImageViewActivity preview = launch(next);
        ImageView photo = (ImageView) preview.findViewById(R.id.imageView);
        waitFor("the picture", () -> ImageLoader.getInstance().getLoadingUriForView(photo) == null);
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the centre read as a tap; idling for a second lets any
        // delayed tap handling run, and the tap should finish the preview.
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fourthPostPictureIsRefusedAndDeleteFreesASlot() throws Exception {
        Activity post = host();
        View add = new View(post);
        PostImageManager images = slots(post, add);
        View first = images.addImage();
        images.addImage();
        images.addImage();
        // Three slots reach the limit, so the add button hides.
        assertEquals(View.GONE, add.getVisibility());
        // A fourth addImage adds nothing, returns null and shows the limit toast.
        assertNull(images.addImage());
        assertEquals("最多添加三张图片！", lastToast());
        // The slot's own delete1 button detaches the slot and shows the add button again.
        first.findViewById(R.id.delete1).performClick();
        assertNull(first.getParent());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void commentListShowsCommentsAndLoadsTheNextPage() throws Exception {
        // extra_first carries the URL of the first page, here the comments of topic 2.
        CommentListActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("extra_first", server.baseUrl() + "/api/commentList?topicId=2"));
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        // The pull-to-refresh list wraps the row adapter with its header and footer, so the
        // wrapped adapter is taken to count comments only.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("the first page", () -> rows.getCount() == 10);
        View first = rows.getView(0, null, list);
        // The expected date is the first stored comment's createTime formatted MM/dd/yyyy in the
        // default time zone.
        String day = new SimpleDateFormat("MM/dd/yyyy").format(new Date(server.state.comments.get(0).createTime));
        assertEquals("1.王 同学 讲得很清楚，一下就懂了 " + day + " ", shownText(first));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.reviewScore2)).getRating(), 0f);

        // Reporting every item as visible and then an idle scroll state lets the pull-to-refresh
        // list see that the last item is shown and ask for the next page; its two comments raise
        // the count from 10 to 12.
        pull.onScroll(list, 0, list.getCount(), list.getCount());
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> rows.getCount() == 12);
        assertTrue(shownText(rows.getView(11, null, list)).startsWith("12.杨 同学 谢谢老师"));
    }

    @Test
    public void textDetailShowsTitleAndText() throws Exception {
        // extra_first is the title and extra_second is the body text.
        TextDetailActivity screen = launch(new Intent(RuntimeEnvironment.getApplication(), TextDetailActivity.class)
                .putExtra("extra_first", "答题规则").putExtra("extra_second", "抢到题目后须在30分钟内提交答案"));
        assertTrue(shownText(screen.getWindow().getDecorView()).contains("答题规则 抢到题目后须在30分钟内提交答案"));
    }

    @Test
    public void gesturePadsCompleteWhenTheThreeBandsAreFollowed() throws Exception {
        Activity host = host();
        // One counter for each pad's listener; each listener must fire exactly once.
        int[] done = {0, 0};
        KView k = new KView(host, null);
        k.setOnRefreshListener(() -> done[0]++);
        // The names come in start/end pairs, one pair for each of the pad's three bands.
        follow(k, "leftTopPoint", "leftBottomPoint", "rightTopPoint", "rightBottomPoint", "midTopPoint", "midBottomPoint");
        MyView m = new MyView(host, null);
        m.setOnCompleteListener(() -> done[1]++);
        follow(m, "line1Start", "line1End", "line2Start", "line2End", "line3Start", "line3End");
        assertEquals("[1, 1]", Arrays.toString(done));
    }

    /** Lays the pad out and draws it once, which places its bands, then drags a finger along each band from start to end. */
    private static void follow(View pad, String... points) throws Exception {
        // A fixed 720x1000 size makes band positions independent of the test device's screen.
        pad.layout(0, 0, 720, 1000);
        pad.draw(new Canvas(Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < points.length; i += 2) {
            Point from = point(pad, points[i]), to = point(pad, points[i + 1]);
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
            // Ten MOVE events walk the straight line in float steps one millisecond apart; from
            // (100,200) to (100,700), step 3 lands at y = 200 + 500*3/10 = 350.
            for (int step = 1; step <= 10; step++) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE,
                        from.x + (to.x - from.x) * step / 10f, from.y + (to.y - from.y) * step / 10f, 0));
            }
            // The UP lands exactly on the end point, after the last MOVE.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, to.x, to.y, 0));
        }
    }

    private static Point point(View pad, String name) throws Exception {
        // getDeclaredField searches only the pad's own class, so the point must be declared there
        // and not in a superclass; a wrong name throws NoSuchFieldException.
        Field f = pad.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (Point) f.get(pad);
    }
}
