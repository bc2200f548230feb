/*
 * Tests the update flow against the test server. device() mounts storage and tells the package
 * manager that the apk at the download path, under both path spellings, is version 2.
 * startWithUpdate publishes 2.0 with an update flag, starts the app and returns the dialog of the
 * upgrade screen. Robolectric does not run started services, so runServices keeps one instance per
 * service class and passes each started intent to it. confirmUntilInstaller repeats this until the
 * installer intent appears. Tests cover cancel, the verbose check, downloading, skipping a whole
 * file, failure, pausing, resuming a part and reloading kept downloads.
 */
package com.renvotor.ask.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.renvotor.ask.android.ui.SettingsActivity;
import com.renvotor.ask.android.ui.home.MainActivity;
import com.sollatro.lib.download.DownloadInfo;
import com.sollatro.lib.download.DownloadInfoDao;
import com.sollatro.lib.download.DownloadService;
import com.sollatro.lib.download.DownloadServiceHelper;
import com.sollatro.lib.download.DownloadTask;
import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.update.UpgradeActivity;
import com.sollatro.lib.utils.StorageUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check (silent at the main screen's start, verbose from Settings) and the apk's download and install. */
public class UpdateTest extends AppTest {

    private static final String APK = "ask-2.0.apk";
    /**
     * 300 KB of apk bytes, filled from a fixed seed so that downloads can be compared byte for
     * byte on every run.
     */
    private final byte[] apk = new byte[300 * 1024];
    /**
     * One Service per class, created at its first start and reused for later starts; tests read it
     * back to reach DownloadService.
     */
    private final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    private Application app;
    private ActivityController<MainActivity> main;
    private String url, apkPath;

    /** A device with its storage mounted, and version 2 of the app that the package manager reads from the apk's paths. */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        new Random(11).nextBytes(apk);
        PackageInfo v2 = new PackageInfo();
        v2.packageName = app.getPackageName();
        v2.versionCode = 2;
        String dir = StorageUtils.getInstance().getDownloadDir();
        // This is the path the installer intent must name and that the resume tests write their
        // parts beside.
        apkPath = dir + APK;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkPath, v2);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(dir + "/" + APK, v2); // as BackgroundService writes it
    }

    /** Publishes version 2.0 at /files/file, starts the app to the main screen and returns the dialog of the screen its silent check opens. */
    private Dialog startWithUpdate(String file, int flag) throws Exception {
        // The published size is the apk's real length, so a file on disk of that length counts as
        // whole.
        return startWithUpdate("/files/" + file, apk.length, flag);
    }

    /** The same with the apk's path on the server and the size that the update info gives. */
    private Dialog startWithUpdate(String path, long size, int flag) throws Exception {
        url = server.baseUrl() + path;
        // The tests pass flag 1 for an optional update and 2 for a forced one. The \\n is a
        // backslash and an n in the published text, which the dialog shows as a line break.
        server.publishUpdate(2, "2.0", url, "修复问题\\n提升速度", size, flag);
        synchronized (server.state) {
            // The bytes are stored under the name APK, which the server serves at /files/ plus
            // that name; any other name under /files/ has no content.
            server.state.updateFiles.put(APK, apk);
        }
        main = firstStartToMain();
        // The main screen's silent check starts the upgrade screen with the download action, and
        // that screen is built here by hand from the intent.
        Intent intent = nextStarted(main.get());
        assertEquals("com.sollatro.lib.action.update.download", intent.getAction());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text in view order: title, release notes split at the line break, then
        // cancel and confirm.
        assertEquals("升级提示 修复问题\n提升速度 取消 确定 ", shownText(dialog.getWindow().getDecorView()));
        return dialog;
    }

    /** Plays Android's part for the services that the app starts: one instance of each, every start handed to it. */
    private void runServices() throws Exception {
        // Drains every pending start, including starts that a service makes while handling an
        // earlier one, until none is left.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            if (!services.containsKey(c)) {
                services.put(c, Robolectric.buildService(c, i).create().get());
            }
            // Every start, first or not, reaches onStartCommand with the intent that made it.
            services.get(c).onStartCommand(i, 0, 0);
        }
    }

    /** Confirms the update and runs the services until the app opens the installer with the apk. */
    private void confirmUntilInstaller(Dialog dialog) throws Exception {
        dialog.findViewById(R.id.ok).performClick();
        // The one-element array lets the lambda hand the found intent out to the asserts below.
        Intent[] started = new Intent[1];
        waitFor("the installer", () -> {
            // Each check first serves any services started since the last one, so starts made
            // during the download are handled while waiting.
            runServices();
            started[0] = shadowOf(app).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // The installer must get the file at apkPath with the package-archive MIME type.
        assertEquals(Uri.fromFile(new File(apkPath)), started[0].getData());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
    }

    @Test
    public void silentCheckAtStartOffersTheOptionalUpdateAndCancelKeepsTheApp() throws Exception {
        startWithUpdate(APK, 1).findViewById(R.id.cancel).performClick();
        // After cancel on an optional update, the main screen resumes and stays open.
        main.pause().resume();
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void forcedUpdateCancelExitsTheApp() throws Exception {
        startWithUpdate(APK, 2).findViewById(R.id.cancel).performClick();
        // With flag 2, cancel finishes the main screen.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void verboseCheckFromSettingsToastsTheServersMessageWithoutUpdate() throws Exception {
        main = firstStartToMain();
        main.get().findViewById(R.id.l_menu_layout7).performClick();
        SettingsActivity settings = launch(nextStarted(main.get()));
        settings.findViewById(R.id.checkUpadteBtn).performClick();
        waitFor("the server's answer", () -> "当前已是最新版本".equals(lastToast()));
    }

    @Test
    public void confirmDownloadsTheApkAndOpensTheInstaller() throws Exception {
        confirmUntilInstaller(startWithUpdate(APK, 1));
        // The written file must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(apkPath).toPath()));
    }

    @Test
    public void apkAlreadyOnDiskWithTheRightSizeOpensTheInstallerWithoutDownload() throws Exception {
        Files.write(new File(apkPath).toPath(), apk);
        confirmUntilInstaller(startWithUpdate(APK, 1));
        // A whole file of the published size leads straight to the installer, and DownloadService
        // is never started.
        assertFalse(services.containsKey(DownloadService.class));
    }

    @Test
    public void failedDownloadToastsTheFailureTextAndMarksTheRowFailed() throws Exception {
        // The server has nothing under missing.apk, so the download fails.
        startWithUpdate("missing.apk", 1).findViewById(R.id.ok).performClick();
        waitFor("the failure toast", () -> {
            runServices();
            return "更新失败，请稍后再试".equals(lastToast());
        });
        Uri rows = new DownloadInfoDao(app).getContentUri(DownloadInfoDao.TABLE_NAME);
        waitFor("the row's error mark", () -> {
            runServices();
            try (Cursor c = app.getContentResolver().query(rows, new String[] {"error_flag"}, null, null, null)) {
                // After the failure, the download's row holds -100 in error_flag.
                return c.moveToFirst() && c.getInt(0) == -100;
            }
        });
    }

    @Test
    public void pauseWhileTheApkDownloadsKeepsItPausedWithoutTheFailureText() throws Exception {
        Dialog dialog = startWithUpdate(APK, 1);
        Thread[] download = new Thread[1];
        synchronized (NetworkState.class) { // the download waits here for the network type, its response open and unread
            // Tapping confirm while NetworkState's class lock is held lets the service start the
            // download, and its thread then blocks inside getNetworkTypeCode. The thread is found
            // by that state and stack, and the pause comes while it is still stuck.
            dialog.findViewById(R.id.ok).performClick();
            waitFor("the download's response", () -> {
                runServices();
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getState() == Thread.State.BLOCKED && Arrays.toString(t.getStackTrace()).contains("getNetworkTypeCode")) {
                        download[0] = t;
                    }
                }
                return download[0] != null;
            });
            ((DownloadService) services.get(DownloadService.class)).pauseDownload(String.valueOf(url.hashCode()));
        }
        // Leaving the synchronized block releases the thread; join waits for it to end, and idling
        // the main looper runs anything it posted, such as a toast.
        download[0].join();
        shadowOf(Looper.getMainLooper()).idle();
        // The row keeps status 6 after the pause, and the failure toast is not shown.
        assertEquals(6, new DownloadInfoDao(app).queryById(String.valueOf(url.hashCode())).getStatus());
        assertNotEquals("更新失败，请稍后再试", lastToast());
    }

    @Test
    public void interruptedDownloadResumesWithRangeAndIsKeptInTheDatabase() throws Exception {
        // A .rlf file beside apkPath holds the first 100 KB, which the download continues from
        // with a Range request.
        Files.write(new File(apkPath + ".rlf").toPath(), Arrays.copyOf(apk, 100 * 1024));
        confirmUntilInstaller(startWithUpdate(APK, 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(apkPath).toPath()));
        DownloadInfo row = new DownloadInfoDao(app).queryById(String.valueOf(url.hashCode()));
        // Status 4 and a completed size equal to the apk's length are what the row keeps once the
        // resumed download ends.
        assertEquals(4, row.getStatus());
        assertEquals(apk.length, row.getCompletedSize());
    }

    @Test
    public void resumeFromAServerThatIgnoresRangeKeepsTheApkWhole() throws Exception {
        Files.write(new File(apkPath + ".rlf").toPath(), Arrays.copyOf(apk, 100 * 1024));
        synchronized (server.state) {
            // Serving from /avatar/ sends all 300 KB even when a range is asked for, so the file
            // is whole only if the app does not append that answer to the 100 KB part.
            server.state.avatars.put(APK, apk); // /avatar/ answers every request with the whole file
        }
        confirmUntilInstaller(startWithUpdate("/avatar/" + APK, apk.length, 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(apkPath).toPath()));
    }

    @Test
    public void partialApkOfUnknownSizeIsDownloadedAgain() throws Exception {
        // A 100 KB part sits at apkPath itself and the update gives size 0, so its length cannot
        // show it is whole.
        Files.write(new File(apkPath).toPath(), Arrays.copyOf(apk, 100 * 1024));
        // With no archive info for the slash path, the part does not read as version 2, so the app
        // must fetch the apk again.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(StorageUtils.getInstance().getDownloadDir() + "/" + APK, null); // the part itself is parsed
        confirmUntilInstaller(startWithUpdate("/files/" + APK, 0, 1));
        assertArrayEquals(apk, Files.readAllBytes(new File(apkPath).toPath()));
    }

    /** Downloads kept from an earlier run, the first one waiting, the second one of 3 GB with 2.5 GB done. */
    @Test
    public void keptDownloadsReloadPast2GbAndRestartingTheFirstStartsNoOther() throws Exception {
        DownloadInfo first = new DownloadInfo(), second = new DownloadInfo();
        first.setUrl(server.baseUrl() + "/files/first.apk");
        second.setUrl(server.baseUrl() + "/files/second.apk");
        // 3L << 30 is 3221225472 and 5L << 29 is 2684354560, both above the int maximum of
        // 2147483647, so the sizes only survive if kept as long values.
        second.setFileSize(3L << 30);
        second.setCompletedSize(5L << 29);
        new DownloadInfoDao(app).insert(first);
        new DownloadInfoDao(app).insert(second);
        // Prioritising the first download starts the service, which loads both rows from the
        // database.
        DownloadServiceHelper.prioritizeTask(first.getDownloadId());
        runServices();
        // The second task, loaded from its row, must keep both long sizes and stay unstarted.
        DownloadTask kept = ((DownloadService) services.get(DownloadService.class)).getTask(second.getDownloadId());
        assertEquals(3L << 30, kept.getInfo().getFileSize());
        assertEquals(5L << 29, kept.getInfo().getCompletedSize());
        assertEquals(1, kept.state); // not started
    }
}
