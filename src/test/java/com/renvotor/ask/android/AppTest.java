/*
 * Runs each Robolectric test against a fresh local AskServer whose URLs are published as system
 * properties, and puts back static singletons and the open-activity list afterwards so nothing
 * from one test reaches the next. The helpers drive the app from its launcher: waitFor advances
 * the main looper until a condition holds, and the navigation helpers build on it in a chain.
 * startApp feeds launch, firstStartToMain builds on startApp, and loginToMain builds on
 * firstStartToMain. pickPicture answers, in queue order, the chooser, gallery and crop screens
 * that a screen starts for a result. Subclasses seed and check server.state between these steps.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvotor.ask.android.activity.SelectCamaraOrGalleryPopActivity;
import com.renvotor.ask.android.model.AskItem;
import com.renvotor.ask.android.ui.LoginActivity;
import com.renvotor.ask.android.ui.StartActivity;
import com.renvotor.ask.android.ui.WelcomeActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.renvotor.ask.server.AskServer;
import com.renvotor.ask.server.AskState;
import com.sollatro.lib.image.ImageSwitcherActivity;
import com.sollatro.lib.upload.UploadManager;
import com.sollatro.lib.upload.aidl.UploadService;
import com.sollatro.lib.utils.AppExitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh server replacement on 127.0.0.1 for each test, the app pointed
 * at it through the ask.bootstrapUrl property, and helpers that drive the app from its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started in startServer and stopped in stopServer, so each test sees only the data it seeds
     * itself.
     */
    protected AskServer server;

    /** Singletons that keep the previous test's Application alive in Robolectric's shared class loader. */
    private static final String[] SINGLETONS = {"com.sollatro.lib.http.HttpUrlStore",
            "com.sollatro.lib.utils.AppSession", "com.renvotor.ask.android.common.AppPrefs",
            "com.sollatro.lib.cache.DatabaseConfig", "com.sollatro.lib.upload.UploadManager"};

    @Before
    public void startServer() throws Exception {
        server = AskServer.start(0);
        // Set before any activity is built, so every screen of the test reads this test's server
        // and not the previous one.
        System.setProperty("ask.bootstrapUrl", server.bootstrapUrl());
        // Robolectric runs no service on bindService: the app's own UploadService answers the bind of UploadManager,
        // which KyApplication made before a test could say so, and which is made again here.
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from an UploadService that Robolectric builds and creates; the shadow
        // application hands it out for any bind to that component name.
        IBinder binder = Robolectric.buildService(UploadService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), binder);
        // The binder is registered first; clearing the static instance and calling getInstance
        // then makes a new UploadManager whose bind finds it, where the one made at application
        // start bound before any binder was registered.
        Field instance = UploadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UploadManager.getInstance();
        // Built from baseUrl, not bootstrapUrl, so pay requests reach the /pay/unifiedorder path
        // of the same server.
        System.setProperty("ask.payOrderUrl", server.baseUrl() + "/pay/unifiedorder");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // For each listed class, every static field whose type is that class itself is nulled, so
        // the next access builds a new object for the next test's Application; static fields of
        // other types are left as they are.
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The list is cleared in place, so activities opened in this test are not among the open
        // activities of the next.
        Field open = AppExitUtils.class.getDeclaredField("openActivities");
        open.setAccessible(true);
        ((List<?>) open.get(null)).clear();
    }

    /** Runs the main looper (and its clock) until the condition holds, 15 s at most. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 15 s limit is wall-clock time, while idleFor moves the looper's clock 50 ms per
        // round, so delayed posts run without real waiting; the 10 ms sleep gives the server's
        // threads time. The condition is only checked after an idle step, and a timeout ends the
        // test through fail.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array lets the lambda pass the intent out. getNextStartedActivity removes
        // the intent it returns from the queue, so each call yields the next started screen, and a
        // taken intent is never seen again.
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + activity.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit. setup runs
        // create, start, postCreate, resume and visible in that order.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Starts the app from its launcher activity and returns the intent of the screen it routes to. */
    protected static Intent startApp() throws Exception {
        // Built without an intent, as the launcher would start it; the test then waits for
        // whatever screen it routes to.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        assertNotNull(next);
        return next;
    }

    /** First start: through the welcome pages to the main screen, created, started and resumed. */
    protected static ActivityController<MainActivity> firstStartToMain() throws Exception {
        // The result of launch is cast to WelcomeActivity where it is assigned, so a start that
        // routes elsewhere ends the test with a ClassCastException.
        WelcomeActivity welcome = launch(startApp());
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.task_pager);
        // The pager is moved to item 2 before the click, and the screen started after that click
        // is built and set up as MainActivity.
        pages.setCurrentItem(2);
        pages.performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(welcome)).setup();
    }

    /** A released pull on a PullToRefresh list: the view stops refreshing and calls the listener that the screen registered. */
    protected static void pull(PullToRefreshBase<?> list, boolean down) throws Exception {
        // Reads the private listener field by reflection, so only a screen that registered an
        // OnRefreshListener2 can be pulled; with no listener the call below throws a
        // NullPointerException.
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

    /** Taps the home list's row of the question with this topic and opens the screen that it starts. */
    protected static <T extends Activity> T openRow(MainActivity main, String topic) throws Exception {
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.listView)).getRefreshableView();
        // Kept across polls; each pass overwrites it with the index of a row whose AskItem topic
        // matches, so with duplicate topics the last matching row wins. Header and footer items
        // are not AskItem and never match.
        int[] at = {-1};
        waitFor("the row " + topic, () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                at[0] = rows.getAdapter().getItem(i) instanceof AskItem && topic.equals(((AskItem) rows.getAdapter().getItem(i)).topic) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // getView with a null convertView builds a new row view that is not attached to the list;
        // clicking it still runs the row's click handling.
        rows.getAdapter().getView(at[0], null, rows).performClick();
        return launch(nextStarted(main));
    }

    /** First start to the main screen, then a login with the seeded user from the menu's login prompt. */
    protected static ActivityController<MainActivity> loginToMain() throws Exception {
        ActivityController<MainActivity> main = firstStartToMain();
        // Tapped on the main screen as a logged-out user, which starts the login screen.
        main.get().findViewById(R.id.loginStatusLayout02).performClick();
        LoginActivity login = launch(nextStarted(main.get()));
        ((EditText) login.findViewById(R.id.email)).setText(AskState.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText(AskState.SEED_PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor("the login screen to close", login::isFinishing);
        // Pausing and resuming runs the main screen's onResume again after the login screen
        // closes.
        main.pause().resume();
        return main;
    }

    protected static void assertScreen(Class<? extends Activity> expected, Intent intent) {
        // Compared by class name, as launch resolves the class from that same component name.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees in a view tree, one after another. */
    protected static String shownText(View view) {
        // Views that are INVISIBLE or GONE, with all their children, add nothing. Each TextView,
        // EditText and Button included, adds its text (not its hint) and one space, depth-first in
        // child order: TextViews "a" then "b" give "a b ".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(shownText(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Static and never reset, so across all tests in one run every made picture gets a new file
     * name and a new width.
     */
    private static int pictures;

    /**
     * Plays the apps that the screen started for a result after the user asked for a picture: the
     * chooser picks "gallery", the gallery answers a small JPEG that this makes (each one other), a crop writes it to
     * its EXTRA_OUTPUT and answers no data. Returns the file that the screen got last.
     */
    protected static File pickPicture(Activity activity) throws Exception {
        File picture = null;
        // getNextStartedActivityForResult removes each intent it returns. Answering one can make
        // the screen queue the next (a crop after the gallery), which the same loop then picks up;
        // intents it does not recognise are skipped unanswered.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
            Intent asked = next.intent, answer = new Intent();
            // A crop intent is matched by action, not component, so an intent with no component
            // gets an empty name that matches neither class.
            String name = asked.getComponent() == null ? "" : asked.getComponent().getClassName();
            if (name.equals(SelectCamaraOrGalleryPopActivity.class.getName())) {
                answer.putExtra("which_choose", 1);
            } else if (name.equals(ImageSwitcherActivity.class.getName())) {
                // Pre-incremented: the first picture of a run is picked1.jpg at 41×30, the third
                // picked3.jpg at 43×30, so no two pictures have the same bytes.
                picture = new File(activity.getCacheDir(), "picked" + (++pictures) + ".jpg");
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    Bitmap.createBitmap(40 + pictures, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                answer.putExtra("extra_first", new String[] {picture.getAbsolutePath()});
            } else if ("com.android.camera.action.CROP".equals(asked.getAction())) {
                // Relies on a gallery answer earlier in the same call: picture is still null
                // otherwise and the copy throws. The file is copied over whatever is at
                // EXTRA_OUTPUT.
                File out = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
                Files.copy(picture.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                picture = out;
                answer = null;
            } else {
                continue;
            }
            // Each answer is delivered right away with RESULT_OK, before the next queued intent is
            // looked at.
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        }
        // The cropped file when a crop was asked for, else the gallery file, or null when the
        // screen asked for neither.
        return picture;
    }
}
