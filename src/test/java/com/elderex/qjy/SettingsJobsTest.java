/*
 * Drives the settings screens end to end under Robolectric. Each test logs in, starts or reaches
 * an Act, taps views, and then checks three places: the rows the stub server holds, what
 * LocalStore caches, and what the screens, dialogs and toasts show. Taps go through tap, which
 * waits out the click throttle before clicking and settles afterwards, so server replies have
 * landed before the asserts run. Dialog contents are reached through dialog and find. Camera and
 * cropper results come from photoTaken, which writes the files those apps would leave. started
 * pops the next queued start, so each check consumes one start in tap order.
 */
package com.elderex.qjy;

import static com.elderex.qjy.SocialJobsTest.rows;
import static com.elderex.qjy.SocialJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.widget.wheel.WheelView;
import com.elderex.qjy.controller.AboutKfAct;
import com.elderex.qjy.controller.BoundleAct;
import com.elderex.qjy.controller.ChildInfoAct;
import com.elderex.qjy.controller.FeedbackAct;
import com.elderex.qjy.controller.LoginAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.ModifyPasswdAct;
import com.elderex.qjy.controller.OiCropperImageAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.SettingAct;
import com.elderex.qjy.controller.SettingNicknameAct;
import com.elderex.qjy.controller.SettingUserInfoAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.LocalStore;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 15, J54-J61: settings, profile, nickname, add child, password, feedback, about, bindings. */
public class SettingsJobsTest extends AppTestBase {

    /** Taps a view as a user would after a pause (the app's click throttle's window over), then lets answers come in. */
    void tap(View v) throws Exception {
        userPauses();
        assertTrue(v.performClick());
        settle();
    }

    /** The profile page as the growing-plan tab opens it (which has loaded the child). */
    SettingUserInfoAct profile() throws Exception {
        // The profile tests below check the users row with id 1 for this login. The growing tab
        // loads the child asynchronously, so the portrait tap waits until LocalStore holds it.
        MainAct main = next(logIn("13800000001", "123456"), MainAct.class);
        tap(main, R.id.tv_tab_growing);
        waitFor("child", () -> LocalStore.getChild() != null);
        tap(main, R.id.iv_child_portrait);
        return next(main, SettingUserInfoAct.class);
    }

    /**
     * Looks the view up in the Act's own layout; a missing id gives null, and the click then
     * throws.
     */
    void tap(Activity act, int id) throws Exception {
        tap(act.findViewById(id));
    }

    /** The Act the last tap started, checked by class and not started. */
    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so two calls check
        // two separate starts, and a second check after one tap finds nothing.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The view under root showing text. */
    static View find(View root, String text) {
        // The search is depth-first with the parent checked before its children, so the first
        // match in layout order wins; only exact whole-text equality counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // Returns null rather than failing, so callers can poll with it, as the add-child test
        // does inside waitFor.
        return null;
    }

    /** The dialog shown last, with its own view. */
    static View dialog() {
        // Robolectric records the most recently created AlertDialog; asserting isShowing rejects
        // an earlier dialog that has already been dismissed.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Returning the decor view lets findViewById and find search the dialog's custom layout as
        // well as its buttons.
        return d.getWindow().getDecorView();
    }

    @SuppressWarnings("rawtypes")
    Map row(String table, String key, int id) throws Exception {
        // Linear scan in which ids are compared through Number.intValue, so integer, long or
        // floating values in the row all match; returns null when no row has that id.
        for (Map m : rows(server, table)) {
            if (((Number) m.get(key)).intValue() == id) {
                return m;
            }
        }
        return null;
    }

    /** Lets the camera (request 1) and then the cropper (11) answer as they do: each writes its output file. */
    void photoTaken(Activity act) throws Exception {
        // The camera intent must carry an output Uri; three bytes are written there so the file
        // exists before the result is delivered.
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the Act start the cropper, whose own EXTRA_OUTPUT names the
        // cropped file.
        Intent crop = started(act, OiCropperImageAct.class);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[] {4, 5, 6});
        // The crop result carries the output Uri string as the intent's action; settle then lets
        // the upload reply land.
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent(out.toString()));
        settle();
    }

    @Test
    public void settingsRowsOpenWhatTheyName() throws Exception {
        logIn("13800000002", "abc123");
        SettingAct act = start(SettingAct.class, new Intent());
        tap(act, R.id.rl_setting_user_info);
        started(act, SettingUserInfoAct.class);
        tap(act, R.id.rl_setting_modify_passwd);
        started(act, ModifyPasswdAct.class);
        tap(act, R.id.rl_setting_boundle);
        started(act, BoundleAct.class);
        tap(act, R.id.rl_setting_feedback);
        started(act, FeedbackAct.class);
        tap(act, R.id.rl_setting_about);
        started(act, AboutKfAct.class);

        // Logout asks for confirmation first; the left button is expected to cancel and leave the
        // session logged in.
        tap(act, R.id.tv_setting_logout);
        assertEquals(act.getString(R.string.confirm_logout), text(dialog(), R.id.tvTitle));
        tap(dialog().findViewById(R.id.btnLeft));
        assertTrue(LocalStore.isLoggedIn());

        // Clearing the cache is confirmed with the right button, and the test expects the fixed
        // toast text.
        tap(act, R.id.rl_setting_clear_cache);
        tap(dialog().findViewById(R.id.btnRight));
        assertEquals("已清除缓存", toast());

        // The no-disturb box starts checked. After one click the server row's disturb flag is
        // expected to be 1 while AppPreferences reports not disturbing, so both stores are checked
        // after settle.
        CheckBox disturb = (CheckBox) act.findViewById(R.id.cb_setting_disturb);
        assertTrue(disturb.isChecked());
        disturb.performClick();
        settle();
        assertEquals(1, ((Number) row("users", "id", 2).get("disturb")).intValue());
        assertFalse(AppPreferences.isDisturbing(act));
    }

    @Test
    public void editProfileStoresPortraitIdentityChildSexAndBirthday() throws Exception {
        SettingUserInfoAct act = profile();
        assertEquals("Lily", text(act, R.id.qjy_tv_nickname_child));

        // The identity choice goes from the dialog straight to the server row and back to the
        // label, with no save button.
        tap(act, R.id.qjy_layout_parents_identity);
        tap(dialog().findViewById(R.id.qjy_layout_father));
        assertEquals("father", row("users", "id", 1).get("identity"));
        assertEquals("爸爸", text(act, R.id.qjy_tv_parents_identity));

        tap(act, R.id.qjy_layout_sex_child);
        tap(dialog().findViewById(R.id.qjy_layout_boy));
        assertEquals("boy", row("children", "childId", 1).get("sex"));
        assertEquals("男孩", text(act, R.id.qjy_tv_child_sex));

        tap(act, R.id.qjy_layout_birthday_child);
        // Wheel indexes are zero-based offsets. With the year wheel starting at 1990, index 2018 -
        // 1990 = 28 selects 2018, month index 2 is the third month and day index 3 is the fourth
        // day, giving 2018-03-04.
        View picker = dialog();
        ((WheelView) picker.findViewById(R.id.yearSelect)).setCurrentItem(2018 - 1990);
        ((WheelView) picker.findViewById(R.id.monthSelect)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.daySelect)).setCurrentItem(3);
        tap(picker.findViewById(R.id.qjy_tv_btn_ok));
        assertEquals("2018-03-04", row("children", "childId", 1).get("birthday"));
        assertEquals("2018-03-04", text(act, R.id.qjy_tv_child_birthday));

        // After the photo and crop, the uploaded path, prefixed with up/, must be stored both on
        // the server and in the cached current user.
        tap(act, R.id.qjy_layout_portrait_parents);
        tap(find(dialog(), "拍照"));
        photoTaken(act);
        String portrait = (String) row("users", "id", 1).get("portrait");
        assertTrue(portrait, portrait.startsWith("up/"));
        assertEquals(portrait, LocalStore.getCurrentUser().getPortrait());
        // A cancelled camera result must leave the portrait untouched; the child-portrait block
        // below checks that the user row still holds the same path.
        tap(act, R.id.qjy_layout_portrait_parents);
        tap(find(dialog(), "拍照"));
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // A child portrait upload goes to the child row, leaves the parent's path unchanged and
        // must get a distinct path.
        tap(act, R.id.qjy_layout_portrait_child);
        tap(find(dialog(), "拍照"));
        photoTaken(act);
        assertEquals(portrait, row("users", "id", 1).get("portrait"));
        String child = (String) row("children", "childId", 1).get("portrait");
        assertTrue(child, child.startsWith("up/") && !child.equals(portrait));
        assertEquals(child, LocalStore.getChild().getPortrait());
    }

    @Test
    public void editChildAndParentNicknameFromProfile() throws Exception {
        // Both nickname rows open the same SettingNicknameAct, prefilled with the current value.
        SettingUserInfoAct info = profile();
        tap(info, R.id.qjy_layout_nickname_child);
        SettingNicknameAct act = next(info, SettingNicknameAct.class);
        assertEquals("Lily", text(act, R.id.et_nickname));

        // An empty nickname is rejected with a toast and nothing is saved.
        type(act, R.id.et_nickname, "");
        tap(act, R.id.rightButton);
        assertEquals("请输入昵称", toast());

        // A valid save updates the child row, finishes the Act and refreshes the profile label
        // without the profile being reopened.
        type(act, R.id.et_nickname, "Lily Rose");
        tap(act, R.id.rightButton);
        assertEquals("Lily Rose", row("children", "childId", 1).get("nickname"));
        assertTrue(act.isFinishing());
        assertEquals("Lily Rose", text(info, R.id.qjy_tv_nickname_child));

        // The same screen is used for the parent, so the save must land in the users row rather
        // than the children row.
        tap(info, R.id.qjy_layout_nickname_parents);
        SettingNicknameAct parent = next(info, SettingNicknameAct.class);
        type(parent, R.id.et_nickname, "Lily Mama");
        tap(parent, R.id.rightButton);
        assertEquals("Lily Mama", row("users", "id", 1).get("nickname"));
        assertEquals("Lily Mama", text(info, R.id.qjy_tv_nickname_parents));
    }

    @Test
    public void addChildShowsOnGrowingPlanTab() throws Exception {
        MainAct main = next(logIn("13800000004", "123456"), MainAct.class);
        tap(main, R.id.tv_tab_growing);
        tap(main, R.id.rl_tip_2);
        ChildInfoAct act = next(main, ChildInfoAct.class);

        // Validation runs in a fixed order (nickname, sex, birthday), and each missing field stops
        // the save with its own toast, so each step fills one field and taps again.
        tap(act, R.id.right_button);
        assertEquals("请输入孩子昵称", toast());
        type(act, R.id.et_child_nickname, "Dou Dou");
        tap(act, R.id.right_button);
        assertEquals("请选择孩子性别", toast());
        tap(act, R.id.tv_girl);
        tap(act, R.id.right_button);
        assertEquals("请选择孩子生日", toast());

        tap(act, R.id.tv_child_birthday);
        // Only the year wheel moves: index 2021 - 1990 = 31 selects 2021, while month and day keep
        // their defaults, so only the year prefix is checked.
        View picker = dialog();
        ((WheelView) picker.findViewById(R.id.yearSelect)).setCurrentItem(2021 - 1990);
        tap(picker.findViewById(R.id.tv_confirm));
        String birthday = text(act, R.id.tv_child_birthday);
        assertTrue(birthday, birthday.startsWith("2021-"));
        tap(act, R.id.iv_portrait);
        tap(find(dialog(), "拍照"));
        photoTaken(act);

        // The saved child row is found by its userId and must match every field entered; the
        // growing tab is then polled until some view shows the new nickname.
        tap(act, R.id.right_button);
        assertTrue(act.isFinishing());
        Map child = row("children", "userId", 4);
        assertEquals("Dou Dou", child.get("nickname"));
        assertEquals("girl", child.get("sex"));
        assertEquals(birthday, child.get("birthday"));
        assertTrue(((String) child.get("portrait")).startsWith("up/"));
        waitFor("child on the growing plan", () -> find(main.getWindow().getDecorView(), "Dou Dou") != null);
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        logIn("13800000001", "123456");
        // With empty fields, the error comes back as the dialog title, not as a toast.
        ModifyPasswdAct act = start(ModifyPasswdAct.class, new Intent());
        tap(act, R.id.account_modify_passwd_ok);
        assertEquals("请输入当前密码", text(dialog(), R.id.tvTitle));

        type(act, R.id.modify_passwd_now, "123456");
        type(act, R.id.modify_passwd_new, "654321");
        // The confirmation differs from the new password in its last digit, so the mismatch dialog
        // is expected.
        type(act, R.id.modify_passwd_confirm_new, "654320");
        tap(act, R.id.account_modify_passwd_ok);
        assertEquals("新密码不一致，请重新输入", text(dialog(), R.id.tvTitle));

        type(act, R.id.modify_passwd_confirm_new, "654321");
        tap(act, R.id.account_modify_passwd_ok);
        assertEquals("已成功修改密码", text(dialog(), R.id.tvTitle));
        // After a successful change, the dialog's relogin button clears the session and starts
        // RegAct.
        tap(find(dialog(), "重新登录"));
        assertFalse(LocalStore.isLoggedIn());
        started(act, RegAct.class);

        // A fresh LoginAct given the old password must be refused with a toast and stay logged
        // out.
        LoginAct old = start(LoginAct.class, new Intent());
        type(old, R.id.et_number, "13800000001");
        type(old, R.id.et_passwd, "123456");
        tap(old, R.id.bt_login);
        assertEquals("密码错误", toast());
        assertFalse(LocalStore.isLoggedIn());
        // Waits out the click throttle so the taps of the next login are not dropped.
        userPauses();
        logIn("13800000001", "654321");
        assertTrue(LocalStore.isLoggedIn());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        logIn("13800000001", "123456");
        FeedbackAct act = start(FeedbackAct.class, new Intent());
        tap(act, R.id.rightButton);
        assertEquals("请输入您的意见或建议", toast());
        // Sends 257 characters, one over the 256 limit: new char[257] is all NUL characters, each
        // replaced by x. The test then expects rows to return null for feedbacks, as nothing was
        // stored.
        type(act, R.id.acfb_et_content, new String(new char[257]).replace('\0', 'x'));
        tap(act, R.id.rightButton);
        assertEquals("最多只能输入256字符", toast());
        assertNull(rows(server, "feedbacks"));

        type(act, R.id.acfb_et_content, "More farm days please");
        type(act, R.id.acfb_et_mobile, "13800000001");
        // A valid submit sends both content and contact number; the first feedback row must hold
        // both, and the Act finishes.
        tap(act, R.id.rightButton);
        assertEquals("提交成功", toast());
        Map fb = rows(server, "feedbacks").get(0);
        assertEquals("More farm days please", fb.get("content"));
        assertEquals("13800000001", fb.get("mobile"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensUserAgreement() throws Exception {
        AboutKfAct act = start(AboutKfAct.class, new Intent());
        // The expected label is V followed by the installed package's versionName.
        assertEquals("V" + act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName,
                text(act, R.id.tv_version));
        tap(act, R.id.tv_user_agreement);
        // The agreement opens in WebPageAct with its title and URL passed as the web_title and
        // web_url extras; only the URL's path suffix is checked.
        Intent page = started(act, WebPageAct.class);
        assertEquals("用户协议", page.getStringExtra("web_title"));
        assertTrue(page.getStringExtra("web_url").endsWith("/platform/app/user-protocol.jsp"));
    }

    @Test
    public void bindingsShowBindAndUnbindAccounts() throws Exception {
        logIn("13800000001", "123456");
        BoundleAct act = start(BoundleAct.class, new Intent());
        // The bound mobile shows the login number, and QQ starts unbound.
        assertEquals("13800000001", text(act, R.id.tv_boundle_mobile));
        assertEquals("未绑定", text(act, R.id.tv_boundle_qq));

        // Tapping an unbound QQ row binds at once, storing a QQ id on the user row and showing the
        // account's name.
        tap(act, R.id.rl_boundle_qq);
        assertEquals("已绑定", toast());
        assertEquals("qq_local_user", row("users", "id", 1).get("qq"));
        assertEquals("QQ user", text(act, R.id.tv_boundle_qq));

        // Tapping a bound row asks for confirmation first; the right button sets the qq column to
        // an empty string and resets the label.
        tap(act, R.id.rl_boundle_qq);
        tap(dialog().findViewById(R.id.btnRight));
        assertEquals("已解除绑定", toast());
        assertEquals("", row("users", "id", 1).get("qq"));
        assertEquals("未绑定", text(act, R.id.tv_boundle_qq));
    }
}
