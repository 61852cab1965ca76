/*
 * Robolectric tests that drive the app's push receiver, SMS code autofill, share publishing
 * service, application start-up, in-app web page and JavaScript bridges end to end. Helpers build
 * what the platform would deliver: push broadcasts whose extra JSON carries a type and a quoted
 * result, SMS-DELIVER PDUs, a saved share draft with one image, and raw form posts made with the
 * logged-in user's token. Events subscribes to the default EventBus and turns each posted value
 * into a string, so a test compares one ordered list of what the app announced. Both registrations
 * are undone in finally blocks, so later tests receive no stale events.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.app.service.KfService;
import com.elderex.qjy.bridge.JsBridge;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.event.BooleanValue;
import com.elderex.qjy.common.event.EnabledValue;
import com.elderex.qjy.common.event.FlagValue;
import com.elderex.qjy.common.event.ShareEvent;
import com.elderex.qjy.common.event.TextValue;
import com.elderex.qjy.common.event.ToggleValue;
import com.elderex.qjy.common.event.UrlValue;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.ActivityTaskAct;
import com.elderex.qjy.controller.ActivityTravelNotesDetailAct;
import com.elderex.qjy.controller.AppStartAct;
import com.elderex.qjy.controller.BoundleMobileAct;
import com.elderex.qjy.controller.ForgetPasswdAct;
import com.elderex.qjy.controller.FreeShareDetailAct;
import com.elderex.qjy.controller.InformationDetailAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.MobileRegAct;
import com.elderex.qjy.controller.MyOrdersAct;
import com.elderex.qjy.controller.QuestionDetailAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.SettingAct;
import com.elderex.qjy.controller.ShareContentAct;
import com.elderex.qjy.controller.TopicActivitiesAct;
import com.elderex.qjy.controller.UserSpaceAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.ShareInfo;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.download.sdk.FileDownloadManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs J70-J75: push notifications, SMS code autofill, the share publishing service, app init,
 * the in-app web page and the JS bridges.
 */
public class ServicesJobsTest extends AppTestBase {

    /** Records what the app posts on the default EventBus. */
    public static class Events {
        /**
         * The four value types that carry no text are recorded as fixed labels. Text and URL
         * values are recorded as their payload, so assertions can tell them apart by content.
         */
        final List<Object> got = new ArrayList<>();

        public void onEvent(FlagValue v) { got.add("fans"); }
        public void onEvent(ToggleValue v) { got.add("comments"); }
        public void onEvent(BooleanValue v) { got.add("extra"); }
        public void onEvent(EnabledValue v) { got.add("praise"); }
        public void onEvent(TextValue v) { got.add(v.getText()); }
        public void onEvent(UrlValue v) { got.add(v.getUrl()); }
        public void onEvent(ShareEvent v) { got.add("shared"); }
    }

    /**
     * Robolectric's application for the current test; all broadcasts and started activities are
     * observed through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Broadcasts what the push service sends for a notification of the given type. */
    private void push(String action, String type, String content) {
        // The category and package are both set to the app's package, so only the app's own
        // receiver gets the broadcast.
        Intent intent = new Intent(action);
        intent.addCategory(app().getPackageName());
        intent.setPackage(app().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        // The result is embedded as a JSON string, not an object, so it goes through quote. For
        // example, {"uid":2} becomes "{\"uid\":2}" inside the outer object.
        intent.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"" + type + "\",\"result\":" + quote(content) + "}");
        // Broadcasts are delivered on the main looper; idling it makes the receiver run before
        // push returns, so callers can inspect the outcome at once.
        app().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String quote(String s) {
        // Backslashes are escaped before quotes; the other order would double the backslashes just
        // added in front of each quote.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Pops the oldest activity start recorded on the application, or returns null once none is
     * left.
     */
    private static Intent nextFromApp() {
        return shadowOf(app()).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- J70 push

    @Test
    public void pushStoresRegistrationIdAndPostsEventsUnlessMuted() {
        // KfApp started the push stand-in, whose registration broadcast the receiver stored.
        settle();
        assertEquals(Integer.toHexString(app().getPackageName().hashCode()) + "0000000000",
                AppPreferences.getJpushId(app()));
        // logIn's result is advanced to MainAct because the tab dot checked below lives on that
        // screen.
        MainAct main = next(logIn("13800000001", "123456"), MainAct.class);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Seven types are pushed but six entries are expected, so type 99 must post nothing
            // that Events records. Types 15 and 16 arrive as text payloads.
            for (String type : new String[] {"2", "4", "12", "13", "15", "16", "99"}) {
                push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, type, "{}");
            }
            settle();
            assertEquals(List.of("fans", "comments", "extra", "praise", "shield", "gag"), events.got);
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_tab_dot).getVisibility());

            // Settings: receiving push messages off.
            SettingAct setting = start(SettingAct.class, new Intent());
            // The disturb checkbox turns reception off, after which even a custom message of a
            // type that posted before must produce no event.
            click(setting, R.id.cb_setting_disturb);
            settle();
            assertFalse(AppPreferences.isDisturbing(app()));
            events.got.clear();
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, "2", "{}");
            settle();
            assertTrue(events.got.isEmpty());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openedPushOpensTheScreenOfItsType() {
        // Before login, opening a notification lands on registration whatever the type.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2", "{\"uid\":2}");
        assertEquals(RegAct.class.getName(), nextFromApp().getComponent().getClassName());

        logIn("13800000001", "123456");
        // Activities started during login are discarded so that nextFromApp returns only what each
        // push opens.
        shadowOf(app()).clearNextStartedActivities();
        // Columns: push type, result JSON, expected screen, extra key and its expected value (both
        // null when not checked), and an optional view id that must be selected on the opened
        // screen. Type 17 appears twice because pageId picks between the main screen's tabs and
        // the orders screen.
        Object[][] cases = {
            {"1", "{}", MainAct.class, null, null},
            {"2", "{\"uid\":2}", UserSpaceAct.class, "user_id", 2},
            {"3", "{\"ctype\":\"content\",\"cid\":2}", FreeShareDetailAct.class, "share_content_id", 2},
            {"4", "{\"ctype\":\"travels\",\"cid\":1}", ActivityTravelNotesDetailAct.class, "share_content_id", 1},
            {"5", "{\"cid\":2,\"url\":\"http://www.app.example/info/2\"}", InformationDetailAct.class, "knowledge_id", 2},
            {"6", "{\"qid\":1}", QuestionDetailAct.class, "question_id", 1},
            {"8", "{\"activityId\":1}", ActivityDetailAct.class, "activity_id", 1},
            {"12", "{\"title\":\"Hi\",\"url\":\"http://m.familyhub.example/a\"}", WebPageAct.class, "web_url",
                "http://m.familyhub.example/a"},
            {"17", "{\"pageId\":3}", MainAct.class, "selected_fragment_indexs", 0, R.id.tv_tab_good_friend},
            {"17", "{\"pageId\":5}", MyOrdersAct.class, "selected_indexs", 1},
            {"18", "{\"topicId\":1}", TopicActivitiesAct.class, "key_topic_id", 1},
        };
        // For each case, the intent's target and extra are checked, and then the screen is
        // actually started, so a bad or missing extra that makes it finish at once fails the case.
        for (Object[] c : cases) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, (String) c[0], (String) c[1]);
            Intent opened = nextFromApp();
            assertNotNull("type " + c[0], opened);
            assertEquals("type " + c[0], ((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            if (c[3] != null) {
                assertEquals("type " + c[0], c[4], opened.getExtras().get((String) c[3]));
            }
            // The unchecked cast is safe because column 2 always holds an Activity subclass.
            Activity screen = start((Class<? extends Activity>) c[2], opened);
            assertFalse("type " + c[0], screen.isFinishing());
            if (c.length > 5) {
                assertTrue(screen.findViewById((Integer) c[5]).isSelected());
            }
        }
        // An external page goes to the browser.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "12", "{\"url\":\"http://www.example.org/\"}");
        // Type 12 opens WebPageAct only for the app's host; another host gets a plain VIEW intent
        // for the system browser.
        assertEquals(Intent.ACTION_VIEW, nextFromApp().getAction());

        // Type 19 fetches the activity first; its callback opens the task board.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "19", "{\"activityId\":1}");
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Intent[] task = new Intent[1];
        waitFor("task board", () -> (task[0] = nextFromApp()) != null);
        assertEquals(ActivityTaskAct.class.getName(), task[0].getComponent().getClassName());
        // The tag comes from the fetched activity, which shows that the callback used the server's
        // data and not just the pushed id.
        assertEquals("Farm day", task[0].getStringExtra("activity_tag"));
        assertFalse(start(ActivityTaskAct.class, task[0]).isFinishing());
    }

    // ---------------------------------------------------------------- J71 SMS code

    /** A GSM SMS-DELIVER PDU in UCS-2 from the given sender. */
    private static byte[] pdu(String sender, String text) {
        // Fields are written in SMS-DELIVER order with no service-centre address. The originating
        // address length is counted in digits, not bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        out.write(sender.length());
        out.write(0x81);
        // Digits are packed two per byte with the second digit in the high nibble; an odd count is
        // padded with F. For example, "106900000000000" has 15 digits, so it gains an F, and its
        // first pair "10" is written as 0x01.
        String digits = sender.length() % 2 == 1 ? sender + "F" : sender;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // PID
        out.write(0x08); // UCS-2
        byte[] time = {0x62, 0x21, 0x71, 0x08, 0x00, 0x00, 0x00};
        out.write(time, 0, time.length);
        // UCS-2 is written as UTF-16BE. The length byte counts bytes, so "Code 7305" gives 18, and
        // only texts up to 127 characters fit in one byte.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private void sms(String sender, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The receiver reads the standard "pdus" extra as an array of byte arrays, one per message
        // part; here there is a single part.
        intent.putExtra("pdus", new Object[] {pdu(sender, text)});
        app().sendBroadcast(intent);
        settle();
    }

    @Test
    public void smsCodeFillsTheOpenCodeField() {
        ForgetPasswdAct forget = start(ForgetPasswdAct.class, new Intent());
        TextView code = forget.findViewById(R.id.acfp_et_verification_code);
        sms("10690000000001", "Your code 4821, valid 5 minutes");
        // Only the sender number differs from the next message, so the receiver must filter by
        // sender before filling the field.
        assertEquals("", code.getText().toString());
        sms("106900000000000", "Your code 4821, valid 5 minutes");
        assertEquals("4821", code.getText().toString());

        // The same autofill must reach whichever code screen is open: forgotten password, mobile
        // registration and, once logged in, binding a mobile number.
        MobileRegAct reg = start(MobileRegAct.class, new Intent());
        sms("106900000000000", "Code 7305");
        assertEquals("7305", ((TextView) reg.findViewById(R.id.et_verification_code)).getText().toString());

        logIn("13800000001", "123456");
        BoundleMobileAct bind = start(BoundleMobileAct.class, new Intent().putExtra("is_modify_mobile", false));
        sms("106900000000000", "Code 5519");
        assertEquals("5519", ((TextView) bind.findViewById(R.id.et_verification_code)).getText().toString());
    }

    // ---------------------------------------------------------------- J72 share service

    private void draft(String text) throws Exception {
        // The image is placed in the upload temp directory chosen at app start, so the service can
        // find the file the draft refers to.
        File image = new File(StorageDirs.selectStorage().getUploadTempDir(), "pick.jpg");
        try (OutputStream os = new FileOutputStream(image)) {
            os.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        ImageItem item = new ImageItem();
        item.setUri(image.getAbsolutePath());
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(item);
        ShareInfo share = new ShareInfo();
        share.setTitle(text);
        share.setLink("#farm#");
        share.setImages(images);
        share.setRemark("open");
        // Saving the draft locally is what the share screen and the service read. The service
        // clears it on success and keeps it on failure.
        LocalStore.saveLocalShare(share);
    }

    private String post(String method, String form) throws Exception {
        // Calls the server's JSON API directly, outside the app, so the test can see what was
        // really stored. The token header authenticates as the logged-in user.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/isc/json/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", LocalStore.getCurrentUser().getToken());
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void serviceUploadsTheSavedDraftAndPublishesIt() throws Exception {
        logIn("13800000001", "123456");
        draft("Picking carrots");
        ShareContentAct act = start(ShareContentAct.class, new Intent());
        click(act, R.id.rightButton);
        // Robolectric only records service starts, so the test takes the recorded intent and runs
        // KfService itself.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(KfService.class.getName(), service.getComponent().getClassName());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Robolectric.buildService(KfService.class, service).create().startCommand(0, 1);
            // Two events are expected: one carrying the draft's link text, then the share event.
            waitFor("share published", () -> events.got.size() == 2);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(List.of("#farm#", "shared"), events.got);
        assertEquals(app().getString(R.string.toast_success), windowToast());
        assertNull(LocalStore.getLocalShare());
        // The user's share list on the server must contain the title and an uploaded content path,
        // which proves the image was uploaded before publishing.
        String shares = post("user/shares", "userId=1&count=10&type=update");
        assertTrue(shares, shares.contains("Picking carrots") && shares.contains("up/content/"));
    }

    @Test
    public void publishedShareGoesOnToThePlatformsChosenOnTheShareScreen() throws Exception {
        next(logIn("13800000001", "123456"), MainAct.class);
        draft("Sowing beans");
        ShareContentAct act = start(ShareContentAct.class, new Intent());
        // Tapping the WeChat Moments option on the share screen is the only platform choice; Sina
        // Weibo also gets a listener, so any unwanted share to it would show up.
        click(act, R.id.tv_weixin_timeline);
        List<String> shared = new ArrayList<>();
        for (String name : new String[] {WechatMoments.NAME, SinaWeibo.NAME}) {
            ShareSDK.getPlatform(name).setPlatformActionListener(new PlatformActionListener() {
                // Each platform adds its name only on completion, so errors or cancels leave the
                // list unchanged.
                public void onComplete(Platform p, int action, HashMap<String, Object> res) { shared.add(p.getName()); }
                public void onError(Platform p, int action, Throwable t) { }
                public void onCancel(Platform p, int action) { }
            });
        }

        click(act, R.id.rightButton);
        Robolectric.buildService(KfService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        waitFor("shared on", () -> !shared.isEmpty());

        assertEquals(List.of(WechatMoments.NAME), shared);
    }

    @Test
    public void serviceOfflineReportsTheError() throws Exception {
        logIn("13800000001", "123456");
        draft("Offline");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the service reports the error toast and keeps the draft for a
        // later attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(KfService.class, new Intent(app(), KfService.class)).create().startCommand(0, 1);
        settle();
        assertEquals(app().getString(R.string.toast_error), windowToast());
        assertNotNull(LocalStore.getLocalShare());
    }

    // ---------------------------------------------------------------- J73 app init

    @Test
    public void appInitRunsOnFreshInstallAndSecondStart() throws Exception {
        // The application was created when the test started; settling lets its background init
        // steps finish before they are checked.
        settle();
        // Fresh install: storage folders, download manager, object cache, push id, image loader.
        StorageDirs dirs = StorageDirs.selectStorage();
        assertTrue(new File(dirs.getUploadTempDir()).isDirectory());
        assertNotNull(FileDownloadManager.getInstance());
        assertNotNull(KfApp.getInstance().getSdkManager());
        assertTrue(ImageLoader.getInstance().isInited());
        String regId = AppPreferences.getJpushId(app());
        assertFalse(regId.isEmpty());
        logIn("13800000001", "123456");

        // Second start: a new process's application over the same files.
        AppPreferences.setJpushId(app(), "");
        KfApp second = new KfApp();
        // Application.attach is not public, so it is called reflectively to give the new
        // application the same base context and therefore the same files and preferences.
        ReflectionHelpers.callInstanceMethod(Application.class, second, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app().getBaseContext()));
        second.onCreate();
        settle();
        // onCreate replaces the global instance, so code that reads KfApp.getInstance now sees the
        // second application.
        assertSame(second, KfApp.getInstance());
        assertEquals(dirs.getRootDir(), StorageDirs.selectStorage().getRootDir());
        assertEquals(regId, AppPreferences.getJpushId(app()));
        // Dropping the in-memory session forces the current user to be read back from the stored
        // files.
        forgetCachedSession();
        assertEquals("Lily Mum", LocalStore.getCurrentUser().getNickname());

        // A start with no SD card puts the folders on a mounted volume that has room.
        File volume = new File(app().getFilesDir(), "volume");
        // With external storage unmounted, folder selection must fall back to a mounted volume
        // from StorageManager. The StatFs stats registered for that path give it free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(app().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "v", volume, "volume", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(volume, 1000, 1000, 1000);
        second.onCreate();
        // The root is the chosen volume's path followed by the app's folder name.
        assertEquals(volume.getPath() + "/SampleApp/", StorageDirs.selectStorage().getRootDir());
    }

    // ---------------------------------------------------------------- J74 web page

    @Test
    public void webPageLoadsInternalUrlAnswersBridgeAndReturnsToMain() {
        logIn("13800000001", "123456");
        String url = "http://m.familyhub.example/promo?id=3";
        // A VIEW intent for the app's own host goes through the launcher to the web page screen,
        // not to the browser.
        AppStartAct launcher = start(AppStartAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        WebPageAct page = next(launcher, WebPageAct.class);
        WebView web = page.findViewById(R.id.wb);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The page registers its bridge under the name AndroidJS; the test calls it directly as
        // page script would.
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("AndroidJS");
        // The session answer must carry the current user's token and nickname so the page can act
        // as that user.
        String session = bridge.onGetParam("getUserChildInfo", null);
        assertNotNull(session);
        assertTrue(session, session.contains(LocalStore.getCurrentUser().getToken()) && session.contains("Lily Mum"));

        // Back from a page opened by a link starts the main screen as well as finishing, so the
        // user does not leave the app.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(MainAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageSendsExternalUrlToTheBrowser() {
        // the second only names the app's own host in its path
        for (String url : new String[] {"http://www.example.org/news", "http://www.example.org/familyhub/news"}) {
            AppStartAct launcher = start(AppStartAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            WebPageAct page = next(launcher, WebPageAct.class);
            // Nothing is loaded into the WebView; the URL is handed on unchanged in a VIEW intent
            // and the page finishes.
            assertNull(shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
            Intent browser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(url, browser.getDataString());
            assertTrue(page.isFinishing());
        }
    }

    // ---------------------------------------------------------------- J75 other bridges

    @Test
    public void activityDetailBridgeGivesTheChildId() {
        // The main screen's growing-plan tab stores the child (Lily, child 1).
        MainAct main = next(logIn("13800000001", "123456"), MainAct.class);
        // Opening the growing-plan tab is what stores the current child that the bridge below
        // returns.
        click(main, R.id.tv_tab_growing);
        settle();
        Intent detail = new Intent(app(), ActivityDetailAct.class).putExtra("activity_id", 1);
        ActivityDetailAct act = start(ActivityDetailAct.class, detail);
        click(act, R.id.tv_see_detail);
        // See-detail shows the article in a popup window, so the WebView is found in the latest
        // popup's content, not in the activity's views.
        WebView web = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.webView_detail_content);
        assertEquals("http://www.app.example/activity/1", shadowOf(web).getLastLoadedUrl());
        JsBridge childBridge = (JsBridge) shadowOf(web).getJavascriptInterface("AndroidJS");
        // The bridge returns the stored child's id as a string.
        assertEquals("1", childBridge.onGetParam("getChildId", null));
        // The article's native actions (toUserSpace, toActivityDetail) are J44's test.
    }
}
