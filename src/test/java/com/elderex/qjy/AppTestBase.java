package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.controller.AppStartAct;
import com.elderex.qjy.controller.LoginAct;
import com.elderex.qjy.data.LocalStore;

import de.greenrobot.event.EventBus;

import com.loopj.android.http.AsyncHttpClient;

import net.melbevia.handler.HttpClientBase;
import net.melbevia.utils.ClickThrottle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * Job tests run the app's own Acts under Robolectric against the stand-in server, which each
 * test starts on a free port and points the app at with qjy.server. Seeded users: 13800000001 /
 * 123456 and 13800000002 / abc123.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh start of the app's process: the static session cache and the
        // event bus (whose subscribers would otherwise outlive their test's screens) start empty,
        forgetCachedSession();
        userPauses();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ... and so does the app's shared HTTP client, whose pool would hold the last test's
        // connections.
        Field client = HttpClientBase.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).getHttpClient().getConnectionManager().shutdown();
        client.set(null, new AsyncHttpClient());
        server = StubServer.start(0);
        System.setProperty("qjy.server", server.url());
        // A device has its storage mounted when the app starts; Robolectric starts KfApp with none,
        // so KfApp's core set-up runs once more with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Method initCore = KfApp.class.getDeclaredMethod("initCore");
        initCore.setAccessible(true);
        initCore.invoke(KfApp.getInstance());
    }

    /** Empties LocalStore's static cache of the session, as a new process starts with. */
    protected static void forgetCachedSession() throws Exception {
        for (String name : new String[] {"lastUser", "currentUser", "child", "localShare"}) {
            Field f = LocalStore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty("qjy.server");
        server.stop();
    }

    /** Starts an Act as the app would (created, started, resumed) and lets its first requests answer. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T act = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return act;
    }

    /** Starts the launcher as Android does and lets the splash run out. */
    protected AppStartAct launch(Uri link) {
        AppStartAct act = start(AppStartAct.class, new Intent(Intent.ACTION_MAIN).setData(link));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return act;
    }

    /** Opens the Act that {@code from} started last, checking its class. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /**
     * Runs the main looper, clock included, for a second and then for as long as the app's HTTP
     * client still has requests under way, so that the server's answers have come in.
     */
    protected void settle() {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            pause(30);
            if (i >= 9 && requestsUnderWay() == 0) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int requestsUnderWay() {
        try {
            Field client = HttpClientBase.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool()).getActiveCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, and its clock, until {@code done} holds, failing after 30 s. */
    protected void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            pause(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    protected static void click(Activity act, int id) {
        View v = act.findViewById(id);
        assertNotNull("no view " + act.getResources().getResourceEntryName(id), v);
        userPauses();
        v.performClick();
    }

    /**
     * The app's ClickThrottle drops a tap within 800 ms of the last one, by the real clock: a user's
     * pause between taps (and a new process) is this reset.
     */
    protected static void userPauses() {
        try {
            Field last = ClickThrottle.class.getDeclaredField("lastTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the app's own window toast (AppHelper.showToast), or null. */
    protected static String windowToast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        String text = null;
        for (View v : shadow.getViews()) {
            TextView t = v.findViewById(R.id.alertMessage);
            if (t != null) {
                text = t.getText().toString();
            }
        }
        return text;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the app's own LoginAct, as a user would; returns the Act. */
    protected LoginAct logIn(String mobile, String password) {
        LoginAct act = start(LoginAct.class, new Intent());
        type(act, R.id.et_number, mobile);
        type(act, R.id.et_passwd, password);
        click(act, R.id.bt_login);
        waitFor("login", LocalStore::isLoggedIn);
        settle();
        return act;
    }
}
