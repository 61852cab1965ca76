/*
 * Drives the app's start, guide, login, registration, password-reset, phone-binding and logout
 * screens end to end under Robolectric against a stub server. Each test clicks through activities
 * and checks toasts, LocalStore and the server's rows. Before each test the current and last user
 * are cleared in LocalStore. After each test every qjy.sns. system property is removed, so the
 * social-login values one test sets do not reach the next. The private helpers feed camera and
 * crop results, look up server rows, find dialog text and log in from a second client.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elderex.qjy.controller.AppGuideAct;
import com.elderex.qjy.controller.BoundleAct;
import com.elderex.qjy.controller.BoundleMobileAct;
import com.elderex.qjy.controller.ForgetPasswdAct;
import com.elderex.qjy.controller.LoginAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.MemoryLoginAct;
import com.elderex.qjy.controller.MobileRegAct;
import com.elderex.qjy.controller.OiCropperImageAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.SettingAct;
import com.elderex.qjy.controller.ThirdPartyRegAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.User;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Jobs J01-J10: start, guide, login, registration, password, phone binding, logout. */
public class StartLoginJobsTest extends AppTestBase {

    /**
     * Clearing both users makes every test start logged out with no remembered account; j05 shows
     * that a remembered last user changes where RegAct leads.
     */
    @Before
    public void forgetUser() {
        LocalStore.saveCurrentUser(null);
        LocalStore.saveLastUser(null);
    }

    @After
    public void forgetSocialAccounts() {
        // Tests set qjy.sns. system properties to choose social-login outcomes, and every key with
        // that prefix is removed here. stringPropertyNames returns a set that is not backed by the
        // properties, so clearing keys inside the loop does not disturb the iteration.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("qjy.sns.")) {
                System.clearProperty(key);
            }
        }
    }

    /**
     * Returns the first row of the stub server's table whose value under key has the same
     * String.valueOf text as value, or null when nothing matches or the table is empty. Comparing
     * text lets an int such as 3 match a stored id whose text is "3", and a null value matches a
     * missing key because both give "null".
     */
    @SuppressWarnings("rawtypes")
    private Map row(String table, String key, Object value) throws Exception {
        for (Map m : server.rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(m.get(key)))) {
                return m;
            }
        }
        return null;
    }


    /** Takes a portrait with the camera and crops it, the two screens answering as they do. */
    private void takePortrait(Activity act) throws Exception {
        // The right button of the latest dialog is taken as the camera choice. The image is
        // written at the camera intent's EXTRA_OUTPUT path before receiveResult, so the file
        // already exists when the activity handles the camera result.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRight).performClick();
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(photo.getPath());
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result must lead straight to OiCropperImageAct. Its output path is likewise
        // filled before its result is delivered, and the result intent carries the cropped URI as
        // its action string, since the Intent(String) constructor sets the action.
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(OiCropperImageAct.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(cropped.getPath());
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent(cropped.toString()));
    }

    private static void writeImage(String path) throws Exception {
        // Writes a 4 by 4 PNG to path. Missing parent directories are created first, because
        // FileOutputStream throws FileNotFoundException when the directory is absent.
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
    }

    /** Another device logs in with the same account, which ends this device's token. */
    private void anotherDeviceLogsIn(String mobile, String password) throws Exception {
        // Posts the phone login form straight to the stub server's login endpoint, bypassing the
        // app, and requires HTTP 200. setDoOutput with a written body makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/isc/json/user/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("loginType=mobile&account=" + mobile + "&password=" + password).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static View findText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches every view under the dialog's decor view whose text contains the given text,
        // which Android compares case-insensitively. The test fails, naming the text, when nothing
        // matches; otherwise the first match is returned.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text, found.isEmpty());
        return found.get(0);
    }

    private static void clickText(Dialog dialog, String text) {
        findText(dialog, text).performClick();
    }

    @Test
    public void j01SplashRoutesByFirstStartUserAndLink() {
        // The same plain launch is made twice: the first shows the guide and the second goes to
        // RegAct, so the guide is shown once.
        next(launch(null), AppGuideAct.class);
        next(launch(null), RegAct.class);
        logIn("13800000001", "123456");
        // Once a phone user is logged in, a launch without a link opens MainAct.
        Intent main = shadowOf(launch(null)).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        // A launch carrying a link opens WebPageAct, with the link passed unchanged in web_url.
        Intent web = shadowOf(launch(Uri.parse("http://www.app.example/promo"))).getNextStartedActivity();
        assertEquals(WebPageAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app.example/promo", web.getStringExtra("web_url"));
    }

    @Test
    public void j02GuideSwipesToEnter() {
        AppGuideAct guide = next(launch(null), AppGuideAct.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.adsvbanner_vp);
        View enter = guide.findViewById(R.id.appt_btn_enter);
        // The guide has four pages, and the enter button stays hidden until the last one. The loop
        // moves through indexes 1 to 3 one at a time and ends on index 3, the last page.
        assertEquals(4, pager.getAdapter().getCount());
        assertNotEquals(View.VISIBLE, enter.getVisibility());
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i);
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        click(guide, R.id.appt_btn_enter);
        next(guide, RegAct.class);
    }

    @Test
    public void j03RegLandingShowcaseAndSocialLogin() {
        // A package with WeChat's package name is installed in the shadow package manager before
        // RegAct starts.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        RegAct reg = start(RegAct.class, new Intent());
        ListView list = ((PullToRefreshListView) reg.findViewById(R.id.lv_content)).getRefreshableView();
        // The test waits until the adapter holds exactly two showcase rows plus the list's header
        // and footer views. Index header count + 1 is the second showcase row, the older entry.
        waitFor("showcase", () -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        View older = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Our farm day", ((TextView) older.findViewById(R.id.title)).getText().toString());

        // With qjy.sns.Wechat.installed set to "false", the WeChat button must only show a toast
        // and leave the user logged out.
        System.setProperty("qjy.sns.Wechat.installed", "false");
        click(reg, R.id.btn_wx_reg);
        settle();
        assertEquals("目前您的微信版本过低或未安装微信，需要安装微信才能使用", toast());
        assertFalse(LocalStore.isLoggedIn());

        // Set to "true" with the id of an existing WeChat account, the same button logs in as that
        // account's user and goes on to MainAct.
        System.setProperty("qjy.sns.Wechat.installed", "true");
        System.setProperty("qjy.sns.Wechat.id", "wx-uid-3");
        click(reg, R.id.btn_wx_reg);
        waitFor("wechat login", LocalStore::isLoggedIn);
        settle();
        assertEquals("Wei Wei", LocalStore.getCurrentUser().getNickname());
        next(reg, MainAct.class);

        // The user is cleared so that the QQ login below is what turns isLoggedIn true again. An
        // unknown QQ id yields a new account, which is sent to ThirdPartyRegAct with the QQ name
        // as nickname instead of to MainAct.
        LocalStore.saveCurrentUser(null);
        System.setProperty("qjy.sns.QQ.id", "qq-new-1");
        System.setProperty("qjy.sns.QQ.name", "Qi Qi");
        click(reg, R.id.rl_others_reg);
        // The other login options appear in a PopupWindow, taken as the latest one shown by the
        // application; reg_layout_hos2 is clicked inside it.
        PopupWindow others = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        others.getContentView().findViewById(R.id.reg_layout_hos2).performClick();
        waitFor("qq login", LocalStore::isLoggedIn);
        settle();
        Intent profile = shadowOf(reg).getNextStartedActivity();
        assertEquals(ThirdPartyRegAct.class.getName(), profile.getComponent().getClassName());
        assertEquals("Qi Qi", profile.getStringExtra("nickname"));
        assertTrue(LocalStore.getCurrentUser().isNewAccount());
    }

    @Test
    public void j04PhoneLogin() {
        LoginAct act = start(LoginAct.class, new Intent());
        // Checks come in order, each with its own toast: empty number, a 10-digit number and a
        // 5-character password. Then comes a wrong 6-digit password that passes those checks, so
        // its toast arrives later and is awaited while the user stays logged out.
        click(act, R.id.bt_login);
        assertEquals("请输入手机号", toast());
        type(act, R.id.et_number, "1380000000");
        type(act, R.id.et_passwd, "123456");
        click(act, R.id.bt_login);
        assertEquals("请输入正确的手机号", toast());
        type(act, R.id.et_number, "13800000001");
        type(act, R.id.et_passwd, "12345");
        click(act, R.id.bt_login);
        assertEquals("密码必须是6-16位，区分大小写", toast());
        type(act, R.id.et_passwd, "654321");
        click(act, R.id.bt_login);
        waitFor("wrong password", () -> "密码错误".equals(toast()));
        assertFalse(LocalStore.isLoggedIn());
        type(act, R.id.et_passwd, "123456");
        click(act, R.id.bt_login);
        // The correct password stores a user with a nickname and a token, and the app moves on to
        // MainAct.
        waitFor("login", LocalStore::isLoggedIn);
        settle();
        User user = LocalStore.getCurrentUser();
        assertEquals("Lily Mum", user.getNickname());
        assertNotNull(user.getToken());
        next(act, MainAct.class);
    }

    @Test
    public void j05RememberedSocialAccountLogsIn() {
        // The WeChat id is set before any screen opens. The path runs from the guide to RegAct to
        // LoginAct, and the WeChat icon is pressed there.
        System.setProperty("qjy.sns.Wechat.id", "wx-uid-3");
        AppGuideAct guide = next(launch(null), AppGuideAct.class);
        click(guide, R.id.appt_btn_enter);
        RegAct reg = next(guide, RegAct.class);
        click(reg, R.id.tv_mobile_login);
        LoginAct login = next(reg, LoginAct.class);
        click(login, R.id.iv_wechat);
        waitFor("wechat login", LocalStore::isLoggedIn);
        SettingAct setting = start(SettingAct.class, new Intent());
        // Logout is confirmed with the dialog's right button; after it the app returns to RegAct.
        click(setting, R.id.tv_setting_logout);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRight).performClick();
        settle();
        waitFor("logout", () -> !LocalStore.isLoggedIn());
        settle();
        next(setting, RegAct.class);
        // A fresh launch now goes to RegAct and from there to MemoryLoginAct, which shows the last
        // user's name and the WeChat login type. One tap on its login button logs that account
        // back in.
        MemoryLoginAct memory = next(next(launch(null), RegAct.class), MemoryLoginAct.class);
        assertEquals("Wei Wei", ((TextView) memory.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("微信登录", ((TextView) memory.findViewById(R.id.tv_login_type)).getText().toString());
        click(memory, R.id.bt_login);
        waitFor("remembered login", LocalStore::isLoggedIn);
        settle();
        assertEquals("Wei Wei", LocalStore.getCurrentUser().getNickname());
        next(memory, MainAct.class);
    }

    @Test
    public void j06TwoStepPhoneRegistrationWithPortrait() throws Exception {
        RegAct reg = start(RegAct.class, new Intent());
        click(reg, R.id.btn_mobile_reg);
        MobileRegAct act = next(reg, MobileRegAct.class);
        // Step one rejects a missing nickname. Nickname, password, the mother identity and a
        // portrait from the camera and cropper are then entered before moving on.
        click(act, R.id.btn_next);
        assertEquals("\u8bf7\u8f93\u5165\u6635\u79f0", toast());
        type(act, R.id.et_nickname, "Dou Dou");
        type(act, R.id.et_passwd, "pass1234");
        click(act, R.id.tv_mother);
        click(act, R.id.rl_portrait);
        takePortrait(act);
        click(act, R.id.btn_next);
        settle();
        // Step two shows the nickname entered in step one.
        assertEquals("Dou Dou", ((TextView) act.findViewById(R.id.tv_nickname)).getText().toString());
        type(act, R.id.et_mobile_num, "13900000009");
        click(act, R.id.tv_get_verification_code);
        settle();
        // The code sent to the phone is read back from the stub server. "0000" is refused first,
        // with the toast asserted directly after the click.
        String captcha = server.captcha("13900000009");
        assertNotNull("no code sent", captcha);
        type(act, R.id.et_verification_code, "0000");
        click(act, R.id.btn_complete);
        assertEquals("请输入正确的验证码", toast());
        type(act, R.id.et_verification_code, captcha);
        click(act, R.id.btn_complete);
        waitFor("registration", LocalStore::isLoggedIn);
        settle();
        next(act, MainAct.class);
        // The server row keeps the step-one choices: identity "mother" from tv_mother, channel
        // "official" and an uploaded portrait path starting with "up/".
        Map user = row("users", "mobile", "13900000009");
        assertEquals("Dou Dou", user.get("nickname"));
        assertEquals("mother", user.get("identity"));
        assertEquals("official", user.get("channel"));
        assertTrue(String.valueOf(user.get("portrait")).startsWith("up/"));
        // Clearing the current user and logging in with the new number and pass1234 shows that the
        // password was stored with the account.
        LocalStore.saveCurrentUser(null);
        logIn("13900000009", "pass1234");
        assertEquals("Dou Dou", LocalStore.getCurrentUser().getNickname());
    }

    @Test
    public void j07ProfileAfterFirstSocialLogin() throws Exception {
        // A QQ id unknown to the server, given a display name, leads after login to
        // ThirdPartyRegAct prefilled with that name.
        System.setProperty("qjy.sns.QQ.id", "qq-new-2");
        System.setProperty("qjy.sns.QQ.name", "Xiao Qi");
        LoginAct login = start(LoginAct.class, new Intent());
        click(login, R.id.iv_qq);
        waitFor("qq login", LocalStore::isLoggedIn);
        settle();
        ThirdPartyRegAct act = next(login, ThirdPartyRegAct.class);
        assertEquals("Xiao Qi", ((TextView) act.findViewById(R.id.tv_nickname)).getText().toString());
        // Completing without an identity gives a toast. With father chosen and a portrait added it
        // goes on to MainAct, and the server row found by the qq id holds both.
        click(act, R.id.btn_complete);
        assertEquals("请选择您的身份", toast());
        click(act, R.id.tv_father);
        click(act, R.id.iv_portrait);
        takePortrait(act);
        click(act, R.id.btn_complete);
        settle();
        next(act, MainAct.class);
        Map user = row("users", "qq", "qq-new-2");
        assertEquals("father", user.get("identity"));
        assertTrue(String.valueOf(user.get("portrait")).startsWith("up/"));
    }

    @Test
    public void j08ForgottenPassword() throws Exception {
        LoginAct login = start(LoginAct.class, new Intent());
        // The number typed on the login screen is carried into ForgetPasswdAct's mobile field.
        type(login, R.id.et_number, "13800000099");
        click(login, R.id.tv_forget);
        ForgetPasswdAct act = next(login, ForgetPasswdAct.class);
        assertEquals("13800000099", ((TextView) act.findViewById(R.id.acfp_et_mobile_num)).getText().toString());
        // For a number with no account, asking for a code shows an alert dialog carrying the
        // message instead of a toast.
        click(act, R.id.acfp_tv_get_verification_code);
        settle();
        assertNotNull(findText(ShadowAlertDialog.getLatestAlertDialog(), "该用户不存在，请重新输入"));
        type(act, R.id.acfp_et_mobile_num, "13800000002");
        click(act, R.id.acfp_tv_get_verification_code);
        settle();
        // Account 13800000002 receives a real code from the server. A wrong code is refused first;
        // the right one resets the password, shows the changed toast and finishes the screen.
        String captcha = server.captcha("13800000002");
        type(act, R.id.acfp_et_passwd, "newpass1");
        type(act, R.id.acfp_et_verification_code, "0000");
        click(act, R.id.acfp_tv_done);
        assertEquals("请输入正确的验证码", toast());
        type(act, R.id.acfp_et_verification_code, captcha);
        click(act, R.id.acfp_tv_done);
        waitFor("password reset", () -> "已修改密码".equals(toast()));
        assertTrue(act.isFinishing());
        // Back on LoginAct, which stayed open, the old password abc123 is refused and newpass1
        // logs in as Tom Dad.
        type(login, R.id.et_number, "13800000002");
        type(login, R.id.et_passwd, "abc123");
        click(login, R.id.bt_login);
        waitFor("old password refused", () -> "密码错误".equals(toast()));
        type(login, R.id.et_passwd, "newpass1");
        click(login, R.id.bt_login);
        waitFor("new password", LocalStore::isLoggedIn);
        assertEquals("Tom Dad", LocalStore.getCurrentUser().getNickname());
    }

    @Test
    public void j09BindAndChangePhone() throws Exception {
        // WeChat account 3 starts with no mobile, so the first pass binds one and the second
        // changes it. Each round takes its own code from the server.
        System.setProperty("qjy.sns.Wechat.id", "wx-uid-3");
        LoginAct login = start(LoginAct.class, new Intent());
        click(login, R.id.iv_wechat);
        waitFor("wechat login", LocalStore::isLoggedIn);
        BoundleAct accounts = start(BoundleAct.class, new Intent());
        click(accounts, R.id.rl_boundle_mobile);
        BoundleMobileAct bind = next(accounts, BoundleMobileAct.class);
        type(bind, R.id.et_mobile_num, "13900000010");
        click(bind, R.id.tv_verification_code);
        settle();
        type(bind, R.id.et_verification_code, server.captcha("13900000010"));
        // The code is filled but the password is still empty, so the first submit only shows the
        // password toast.
        click(bind, R.id.btn_boundle);
        assertEquals("请输入密码", toast());
        type(bind, R.id.et_passwd, "wei12345");
        click(bind, R.id.btn_boundle);
        waitFor("bound", () -> "已绑定手机号".equals(toast()));
        // Binding returns RESULT_OK. The local user keeps the mobile masked, with the first three
        // and last four digits around four stars (13900000010 becomes 139****0010), while row 3 on
        // the server holds the full number.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("139****0010", LocalStore.getCurrentUser().getMobile());
        assertEquals("13900000010", row("users", "id", 3).get("mobile"));

        accounts = start(BoundleAct.class, new Intent());
        click(accounts, R.id.rl_boundle_mobile);
        // Opening the binding screen again for a user who now has a mobile changes the number,
        // confirmed by a different toast.
        BoundleMobileAct change = next(accounts, BoundleMobileAct.class);
        type(change, R.id.et_mobile_num, "13900000011");
        click(change, R.id.tv_verification_code);
        settle();
        type(change, R.id.et_verification_code, server.captcha("13900000011"));
        type(change, R.id.et_passwd, "wei12345");
        click(change, R.id.btn_boundle);
        waitFor("changed", () -> "已更改手机号".equals(toast()));
        assertEquals("139****0011", LocalStore.getCurrentUser().getMobile());
        assertEquals("13900000011", row("users", "id", 3).get("mobile"));
    }

    @Test
    public void j10LogoutFromSettingsAndOnLoginElsewhere() throws Exception {
        System.setProperty("qjy.sns.Wechat.id", "wx-uid-3");
        LoginAct login = start(LoginAct.class, new Intent());
        click(login, R.id.iv_wechat);
        waitFor("wechat login", LocalStore::isLoggedIn);
        settle();
        next(login, MainAct.class);
        // Row 3 is the WeChat account. After login its jpush value must be a non-empty string, and
        // after logout the same map is checked for an empty string.
        Map wei = row("users", "id", 3);
        assertTrue("push bound", wei.get("jpush") instanceof String && !((String) wei.get("jpush")).isEmpty());
        SettingAct setting = start(SettingAct.class, new Intent());
        click(setting, R.id.tv_setting_logout);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRight).performClick();
        settle();
        waitFor("logout", () -> !LocalStore.isLoggedIn());
        settle();
        assertEquals("", wei.get("jpush"));
        // Logout also leaves ShareSDK's WeChat authorization invalid and remembers the account as
        // last user. It restarts RegAct with exactly the NEW_TASK and CLEAR_TASK flags, so no
        // earlier screen stays beneath it.
        assertFalse(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());
        assertEquals("Wei Wei", LocalStore.getLastUser().getName());
        Intent reg = shadowOf(setting).getNextStartedActivity();
        assertEquals(RegAct.class.getName(), reg.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reg.getFlags());

        // Logged in on another device, twice in one run: each time the warning and a forced logout.
        for (int conflict = 0; conflict < 2; conflict++) {
            // Each round logs in by phone and then logs in the same account from a second client,
            // before this device's settings screen is used.
            logIn("13800000001", "123456");
            anotherDeviceLogsIn("13800000001", "123456");
            setting = start(SettingAct.class, new Intent());
            ((CompoundButton) setting.findViewById(R.id.cb_setting_disturb)).toggle();
            // After the do-not-disturb box is toggled, the test waits until a dialog is actually
            // showing, not just created.
            waitFor("conflict dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // The dialog's button is found by its text. Pressing it logs out and returns to RegAct
            // with the phone account as last user, and the second round checks that a repeated
            // conflict is handled the same way.
            clickText(ShadowAlertDialog.getLatestAlertDialog(), "重新登录");
            settle();
            waitFor("forced logout", () -> !LocalStore.isLoggedIn());
            settle();
            next(setting, RegAct.class);
            assertEquals("Lily Mum", LocalStore.getLastUser().getName());
        }
    }
}
