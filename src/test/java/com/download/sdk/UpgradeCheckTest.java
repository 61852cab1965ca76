/*
 * Checks the app's upgrade flow against a local StubServer: UpgradeChecker.check asks the server,
 * then shows an AppUpgradeDialog, a toast or nothing. Each test may first change the server's
 * answer through TestServer.setUpgrade. It then polls with TestServer.await until the dialog or
 * toast appears, and asserts on the dialog's views or on what a button click leads to. The last
 * test chains three checks: it ignores a version, then shows that only a check with the first flag
 * false offers that version again.
 */
package com.download.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.download.sdk.ui.DownloadDialog;
import com.elderex.qjy.R;
import com.elderex.qjy.common.upgrade.AppUpgradeDialog;
import com.elderex.qjy.common.upgrade.UpgradeChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * J68: the upgrade check against the stand-in server (app version 1.0, its answer 1.1.0 optional unless changed),
 * the upgrade dialog and its choices.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    /**
     * Started fresh for each test on port 0, so every test gets its own server at the URL the
     * server reports.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The URL goes into qjy.server before any check runs, because the checker's requests must
        // reach this server.
        server = StubServer.start(0);
        System.setProperty("qjy.server", server.url());
        TestServer.setUpDownloads();
        // Robolectric's setup() takes the Activity through create, start and resume, so it can
        // host dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears toasts left by earlier tests, which could otherwise satisfy the toast waits below
        // at once.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Cleared so that no later test picks up a URL for a server that is about to stop.
        System.clearProperty("qjy.server");
        server.stop();
    }

    /**
     * The supplier yields the latest dialog only once it is an AppUpgradeDialog, and null before
     * that. A DownloadDialog shown later therefore does not count, and the result is cast back to
     * AppUpgradeDialog.
     */
    private AppUpgradeDialog awaitUpgradeDialog() throws Exception {
        return (AppUpgradeDialog) TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpgradeDialog
                ? ShadowDialog.getLatestDialog() : null);
    }

    /**
     * Fails with a NullPointerException if the dialog has no view with that id, and with a
     * ClassCastException if the view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsNotesAndUpgradeStartsDownload() throws Exception {
        UpgradeChecker.check(activity, true, true);

        AppUpgradeDialog dialog = awaitUpgradeDialog();
        assertTrue(dialog.isShowing());
        // Both the version and the notes come from the server's answer, so changing its defaults
        // changes these expectations.
        assertTrue(text(dialog, R.id.version_text).contains("1.1.0"));
        assertEquals("Faster lists\nBug fixes", text(dialog, R.id.content_text));
        // The optional upgrade keeps the close button and the action button; the mandatory case
        // below hides the close button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.action_button).getVisibility());

        dialog.findViewById(R.id.later_button).performClick();// 升级
        // The click both dismisses the upgrade dialog and opens a DownloadDialog, which then
        // becomes the latest dialog.
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestServer.await(() -> shadowOf(activity).getNextStartedActivity());// the download runs to its end
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() throws Exception {
        // Only the type field of the answer changes; the version stays newer than the app's, so a
        // dialog still appears.
        TestServer.setUpgrade(server, "type", "mandatory");
        UpgradeChecker.check(activity, true, false);

        AppUpgradeDialog dialog = awaitUpgradeDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        // Back is sent straight to the dialog. The non-cancelable dialog stays up, just as a tap
        // outside would leave it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionSaysSo() throws Exception {
        // The server now reports the app's own version, so no dialog may be created at all.
        TestServer.setUpgrade(server, "version", "1.0");
        UpgradeChecker.check(activity, false, true);

        TestServer.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void ignoredVersionIsNotOfferedAgainWhenSkipping() throws Exception {
        UpgradeChecker.check(activity, true, false);
        AppUpgradeDialog dialog = awaitUpgradeDialog();
        dialog.findViewById(R.id.action_button).performClick();// 忽略
        assertFalse(dialog.isShowing());

        // Without this reset, the dismissed dialog from the first check would still be the latest
        // dialog, and the assertNull after the second check would fail.
        ShadowDialog.reset();
        // With the first flag true, the version ignored just before gives the up-to-date toast
        // instead of a dialog.
        UpgradeChecker.check(activity, true, true);
        TestServer.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        UpgradeChecker.check(activity, false, true);// 手动检查：仍然提示，但不能再忽略
        dialog = awaitUpgradeDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.action_button).getVisibility());
    }
}
