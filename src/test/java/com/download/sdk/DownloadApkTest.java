/*
 * Robolectric tests of the download module against local HTTP servers. One runs the launcher and
 * the upgrade check, waits for the install intent, then checks the downloaded archive and the
 * progress dialog's final state; the other pauses a download on a slow server and checks that
 * restarting it asks for a Range from the saved byte count and yields the same bytes. setUp points
 * the app at a StubServer through a system property that tearDown clears.
 */
package com.download.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.download.sdk.common.FileDownloadService;
import com.download.sdk.task.DownloadListener;
import com.download.sdk.task.DownloadTaskInfo;
import com.download.sdk.util.DownloadConfig;
import com.elderex.qjy.common.upgrade.AppUpgradeDialog;
import com.elderex.qjy.common.upgrade.UpgradeChecker;
import com.elderex.qjy.controller.AppStartAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * J69: the apk download with its progress, pause and resume, and the install intent when complete.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkTest {

    private StubServer server;
    private Activity activity;
    private FileDownloadService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; its url is read back on the next line.
        server = StubServer.start(0);
        System.setProperty("qjy.server", server.url());
        service = TestServer.setUpDownloads();
        // A plain activity hosts the upgrade dialogs and records the activities started from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("qjy.server");
        server.stop();
    }

    @Test
    public void upgradeDownloadShowsProgressAndInstalls() throws Exception {
        // The launcher's first start of this version, as after an install, clears the caches first.
        AppStartAct launcher = Robolectric.buildActivity(AppStartAct.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Runs the launcher's delayed work for three seconds of looper time so it starts its next
        // activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
        UpgradeChecker.check(activity, true, false);
        AppUpgradeDialog upgrade = (AppUpgradeDialog) TestServer.await(
                () -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog ? ShadowDialog.getLatestDialog() : null);
        // The test treats the dialog shown after this click as the download progress dialog and
        // checks it once the download ends.
        upgrade.findViewById(com.elderex.qjy.R.id.later_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();

        // The download counts as done once an activity is started from the host activity; it is
        // expected to view the apk file by its package MIME type.
        Intent install = TestServer.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(DownloadConfig.getDownloadDir(), "qjy-1.1.0.apk"), apk);
        // Opening it as a zip and finding a manifest shows a complete archive was written.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }

        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("下载完成", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, progress.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void pausedDownloadResumesFromItsBytes() throws Exception {
        TestServer files = new TestServer();
        try {
            // Stays -1 until the listener first reports.
            final AtomicInteger lastStatus = new AtomicInteger(-1);
            // One-element array so the lambda can store the latest task info.
            final DownloadTaskInfo[] task = new DownloadTaskInfo[1];
            DownloadListener listener = (status, info) -> {
                task[0] = info;
                lastStatus.set(status);
            };
            FileDownloadManager.getInstance().startTask(files.apkUrl(), listener);
            TestServer.await(() -> task[0] != null && task[0].currentBytes > 0);
            service.pauseTask(files.apkUrl());
            TestServer.await(() -> lastStatus.get() == 2);
            long paused = task[0].currentBytes;
            // The server sends 8 KB every 60 ms, so the 200 KB file takes about 1.5 s and a pause
            // lands part way.
            assertTrue(paused > 0 && paused < files.apk.length);

            FileDownloadManager.getInstance().startTask(files.apkUrl(), listener);
            TestServer.await(() -> lastStatus.get() == 3);
            // The last request must resume at the paused count: 16384 bytes paused gives
            // "bytes=16384-".
            assertEquals("bytes=" + paused + "-", files.ranges.get(files.ranges.size() - 1));
            // A byte-for-byte match shows the resumed part was appended at the right offset.
            assertArrayEquals(files.apk, Files.readAllBytes(new File(task[0].saveFileName).toPath()));
        } finally {
            // Stopped in finally so a failing assertion leaves no server running.
            files.stop();
        }
    }
}
