/*
 * Exercises the activity task board. Each test logs in and opens the board through
 * ActivityNavigator, as the activity detail page would, then taps its horizontal cards and follows
 * the prepare, task and complete screens. Toasts, activity results, LocalStore task records and
 * the stub server's tables are checked along the way. openBoard, card and tapCard find and tap
 * cards with a pause before each tap, while takePhoto and tap stand in for the camera and a
 * finger. Activity 2 is the online volcano activity with four cards, and activity 1 is the paid
 * offline farm day.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.ActivityOrderAct;
import com.elderex.qjy.controller.ActivityTaskAct;
import com.elderex.qjy.controller.ActivityTaskCompleteItemAct;
import com.elderex.qjy.controller.ActivityTaskListItemAct;
import com.elderex.qjy.controller.ActivityTaskPrepareItemAct;
import com.elderex.qjy.controller.BoundleMobileAct;
import com.elderex.qjy.controller.KfImagesPickerAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.OiCropperImageAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.TaksListImagesPreviewAct;
import com.elderex.qjy.controller.TextEditerAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Option;
import com.elderex.qjy.data.TaskRecord;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.TaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import it.sephiroth.android.library.widget.HListView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Jobs J32-J36: the activity task board and its prepare, task and complete cards. */
public class TaskJobsTest extends AppTestBase {

    /** Logs in and opens the board of an activity the user joined, as the activity's detail page does. */
    private ActivityTaskAct openBoard(String mobile, String password, int activityId, boolean online) {
        // Login opens MainAct. The loop drains every activity started so far, so the next started
        // one is the board.
        Activity from = logIn(mobile, password);
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the main screen the login opened
        }
        // Activity 1 gets the title "Farm day" and any other id gets "Volcano in a cup"; the cover
        // path is a/ plus the id plus .jpg, for example a/2.jpg.
        ActivityNavigator.openActivityTaskFromActivity(from, activityId, activityId == 1 ? "Farm day" : "Volcano in a cup",
                null, "a/" + activityId + ".jpg", online, "progress", false);
        ActivityTaskAct board = next(from, ActivityTaskAct.class);
        // Cards appear later than the screen, so the board is returned only once card 0 exists.
        waitFor("cards", () -> card(board, 0) != null);
        return board;
    }

    /** The board's card at the position, as the horizontal list shows it. */
    private static View card(Activity board, int position) {
        HListView list = (HListView) board.findViewById(R.id.hl_gallery_task);
        // Cards sit two levels down: the list's first child, then its first child, then the child
        // at position. The last getChildAt gives null for a position with no view, which the waits
        // on card 0 test for.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    /** Taps a card after the pause a user makes (the board takes one tap per 0.8 s). */
    private static void tapCard(Activity board, int position) {
        userPauses();
        card(board, position).performClick();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Map<String, Object>> table(String name) {
        // Casts the server's raw rows to maps of names to values for stream filtering. A table
        // with no rows may come back null, as j33 allows.
        return (List) server.rows(name);
    }

    @Test
    public void j32_boardShowsCardsOpensThemAndAbandonsAfterAsking() throws Exception {
        ActivityTaskAct board = openBoard("13800000001", "123456", 2, true);
        HListView list = (HListView) board.findViewById(R.id.hl_gallery_task);
        // The volcano activity has four cards: 0 is the prepare card, 1 the first task and 3 the
        // complete card.
        assertEquals(4, list.getAdapter().getCount());

        tapCard(board, 1);
        Intent task = shadowOf(board).getNextStartedActivity();
        assertEquals(ActivityTaskListItemAct.class.getName(), task.getComponent().getClassName());
        assertEquals("Build the volcano", ((TaskItem) task.getSerializableExtra("activity_detail_taskitem")).getName());

        click(board, R.id.tv_left);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        // Before confirming, user 1 has one partake row. Pressing the right button finishes the
        // board and removes that row.
        assertEquals(1, table("partakes").stream().filter(p -> ((Number) p.get("userId")).intValue() == 1).count());
        ask.findViewById(R.id.btnRight).performClick();
        waitFor("abandon", board::isFinishing);
        assertEquals(0, table("partakes").stream().filter(p -> ((Number) p.get("userId")).intValue() == 1).count());
    }

    @Test
    public void j32_abandoningAPaidOfflineActivityOpensItsOrderForTheRefund() throws Exception {
        // User 2 opens the offline activity 1. The abandon dialog's title offers a refund,
        // confirming opens ActivityOrderAct for order 1, and the partake row is kept.
        ActivityTaskAct board = openBoard("13800000002", "abc123", 1, false);
        click(board, R.id.tv_left);
        settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("放弃活动并申请退款", ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        ask.findViewById(R.id.btnRight).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it after the wait.
        waitFor("order", () -> shadowOf(board).peekNextStartedActivity() != null);
        Intent order = shadowOf(board).getNextStartedActivity();
        assertEquals(ActivityOrderAct.class.getName(), order.getComponent().getClassName());
        assertEquals(1, ((ActivityOrderLocal) order.getSerializableExtra("activity_order_detail")).getOrderId());
        assertEquals(1, table("partakes").stream().filter(p -> ((Number) p.get("userId")).intValue() == 2).count());
    }

    @Test
    public void j33_prepareCardClaimsThePropBagVoucher() throws Exception {
        ActivityTaskAct board = openBoard("13800000001", "123456", 2, true);
        tapCard(board, 0);
        ActivityTaskPrepareItemAct prepare = next(board, ActivityTaskPrepareItemAct.class);
        // Submitting the prepare card creates a voucher on the server. The label shows its first
        // six characters as two groups of three, each followed by a space, so voucher 123456 gives
        // the prefix plus "123 456 ".
        click(prepare, R.id.activity_task_prepare_submit);
        TextView code = (TextView) prepare.findViewById(R.id.code_text);
        waitFor("voucher", () -> code.getText().toString().startsWith("领取码"));
        String voucher = (String) ((Map<?, ?>) table("vouchers").get(0).get("prop")).get("voucher");
        assertEquals("领取码：" + voucher.substring(0, 3) + " " + voucher.substring(3, 6) + " ", code.getText().toString());
    }

    @Test
    public void j33_userWithoutMobileIsSentToBindOneFirst() throws Exception {
        // WeChat account 3 has no mobile, so submitting the prepare card sends the user to
        // BoundleMobileAct and no voucher row appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
        System.setProperty("qjy.sns.Wechat.id", "wx-uid-3");
        // This class has no hook clearing qjy.sns. properties, so finally removes the WeChat id
        // even when an assertion fails.
        try {
            RegAct reg = start(RegAct.class, new Intent());
            click(reg, R.id.btn_wx_reg);
            waitFor("wechat login", LocalStore::isLoggedIn);
            // The started main screen is taken off the queue, so the board becomes the next
            // started activity.
            waitFor("main", () -> shadowOf(reg).getNextStartedActivity() != null);
            ActivityNavigator.openActivityTaskFromActivity(reg, 2, "Volcano in a cup", null, "a/2.jpg", true, "progress", false);
            ActivityTaskAct board = next(reg, ActivityTaskAct.class);
            waitFor("cards", () -> card(board, 0) != null);
            tapCard(board, 0);
            ActivityTaskPrepareItemAct prepare = next(board, ActivityTaskPrepareItemAct.class);
        click(prepare, R.id.activity_task_prepare_submit);
            Intent bind = shadowOf(prepare).getNextStartedActivity();
            assertEquals(BoundleMobileAct.class.getName(), bind.getComponent().getClassName());
            settle();
            assertTrue(table("vouchers") == null || table("vouchers").isEmpty());
        } finally {
            System.clearProperty("qjy.sns.Wechat.id");
        }
    }

    /** A single tap in the middle of the view, as a finger gives it. */
    private void tap(View view) {
        // DOWN and UP share downTime t, with the UP 50 ms later, both at the centre of the view
        // and with no meta state, which makes a short tap; settle follows.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static android.content.pm.PackageInfo wechat() {
        // Carries WeChat's package name, for installing into the shadow package manager.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.tencent.mm";
        return info;
    }

    /** Opens the first task card of the volcano activity ("Build the volcano", interaction card). */
    private ActivityTaskListItemAct openTaskCard() {
        // Card 1 of activity 2 opens ActivityTaskListItemAct.
        ActivityTaskAct board = openBoard("13800000001", "123456", 2, true);
        tapCard(board, 1);
        return next(board, ActivityTaskListItemAct.class);
    }

    /** Takes a photo through the card's camera button, the camera writing a real JPEG. */
    private static File takePhoto(Activity card) throws Exception {
        // The camera button must start ACTION_IMAGE_CAPTURE. A 60 by 40 red JPEG is written at its
        // EXTRA_OUTPUT path before the OK result is fed back, and j36 later reads width 60 from
        // the shown drawable.
        click(card, R.id.select_from_camera);
        Intent capture = shadowOf(card).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(card).receiveResult(capture, Activity.RESULT_OK, null);
        return file;
    }

    @Test
    public void j34_taskCardSavesTextAnswerAndPhotoThenUploadsIt() throws Exception {
        ActivityTaskListItemAct item = openTaskCard();
        // The answer field opens an editor, which is started from that same intent. Its result
        // code and intent are fed back to the card with receiveResult.
        click(item, R.id.card_answer_text);
        Intent edit = shadowOf(item).getNextStartedActivity();
        TextEditerAct editor = start(TextEditerAct.class, edit);
        // Whitespace-only text is refused with a toast. " Bubbles " is accepted, finishes the
        // editor and makes the card show the correct-answer text, and the label stored later is
        // trimmed to "Bubbles".
        type(editor, R.id.edit_editer_context, "   ");
        click(editor, R.id.title_bar_right_button);
        assertEquals("内容不能为空", toast());
        type(editor, R.id.edit_editer_context, " Bubbles ");
        click(editor, R.id.title_bar_right_button);
        assertTrue(editor.isFinishing());
        shadowOf(item).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("恭喜你答对了", ((TextView) item.findViewById(R.id.card_answer_result)).getText().toString());

        File photo = takePhoto(item);
        settle();
        // Submit closes the card with RESULT_OK and activity_task_index 1, the tapped card's
        // position. The upload carries on afterwards, so the test waits until the record's first
        // content option has type 2.
        click(item, R.id.content_submit);
        waitFor("card closes", item::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        assertEquals(1, shadowOf(item).getResultIntent().getIntExtra("activity_task_index", -1));
        waitFor("upload", () -> LocalStore.getTaskRecord(2, 2).getContents().get(0).getOption().getType() == 2);
        TaskRecord record = LocalStore.getTaskRecord(2, 2);
        assertEquals("Bubbles", record.getLabels().get(2));
        // The option keeps the local photo path as its title and receives a server path under
        // up/content/ as its value.
        assertEquals(photo.getPath(), record.getContents().get(0).getOption().getTitle());
        assertTrue(record.getContents().get(0).getOption().getValue().startsWith("up/content/"));
    }

    @Test
    public void j35_completeCardPublishesTravelNotesOnceTitleCoverAndATaskAreThere() throws Exception {
        // One picture is placed in the media store for the picker. The growing tab is opened, and
        // the test waits until LocalStore holds a child before the board is opened.
        ImageJobsTest.fillMediaStore(ImageJobsTest.root(), 1);
        Activity login = logIn("13800000001", "123456");
        MainAct main = next(login, MainAct.class);
        click(main, R.id.tv_tab_growing);
        waitFor("child", () -> LocalStore.getChild() != null);
        ActivityNavigator.openActivityTaskFromActivity(main, 2, "Volcano in a cup", null, "a/2.jpg", true, "progress", false);
        ActivityTaskAct board = next(main, ActivityTaskAct.class);
        waitFor("cards", () -> card(board, 0) != null);

        tapCard(board, 3);
        ActivityTaskCompleteItemAct notes = next(board, ActivityTaskCompleteItemAct.class);
        // Submit checks in order, each with its own toast: title, then cover, then at least one
        // complete task. The notes are therefore closed and a task is done before publishing.
        click(notes, R.id.submit);
        assertEquals("请输入标题", toast());
        click(notes, R.id.title2);
        type(notes, R.id.title_edit, "Our volcano");
        click(notes, R.id.header_action_view);
        click(notes, R.id.submit);
        assertEquals("请添加封面", toast());
        // The cover comes from the picker's second grid item, which is fed back to the notes and
        // then cropped; each result is handed over with receiveResult.
        click(notes, R.id.cover_placeholder);
        KfImagesPickerAct picker = next(notes, KfImagesPickerAct.class);
        GridView grid = (GridView) picker.findViewById(R.id.gv_imgs);
        waitFor("images", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        userPauses();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_item_image).performClick();
        shadowOf(notes).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        OiCropperImageAct cropper = ImageJobsTest.crop(this, notes);
        shadowOf(notes).receiveResult(cropper.getIntent(), Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        click(notes, R.id.submit);
        assertEquals("至少一个图文完整的任务分享", toast());
        notes.onBackPressed();
        waitFor("notes close", notes::isFinishing);

        // Card 1 gets a photo and is saved. Reopening card 3 shows the title kept from the first
        // visit.
        tapCard(board, 1);
        ActivityTaskListItemAct item = next(board, ActivityTaskListItemAct.class);
        takePhoto(item);
        settle();
        click(item, R.id.content_submit);
        waitFor("task saved", item::isFinishing);
        tapCard(board, 3);
        notes = next(board, ActivityTaskCompleteItemAct.class);
        assertEquals("Our volcano", ((TextView) notes.findViewById(R.id.title2)).getText().toString());
        click(notes, R.id.preface_icon);
        type(notes, R.id.preface_edit, "It bubbled over");
        click(notes, R.id.header_action_view);
        // Privacy is set to friends in the popup.
        click(notes, R.id.privacy);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView_share_status_friend).performClick();
        click(notes, R.id.submit);
        waitFor("published", () -> "发布成功".equals(toast()));
        // The toast_success text must also appear as a window toast.
        assertEquals(notes.getString(R.string.toast_success), windowToast());
        // The newest share row on the server carries type travels, the title, the preface, privacy
        // friend, an uploaded cover and the task together with its uploaded image.
        Map<String, Object> share = table("shares").get(table("shares").size() - 1);
        assertEquals("travels", share.get("type"));
        assertEquals("Our volcano", share.get("title"));
        assertEquals("It bubbled over", share.get("preface"));
        assertEquals("friend", share.get("privacy"));
        assertTrue(((String) share.get("imageUrl")).startsWith("up/content/"));
        String tasks = String.valueOf(share.get("tasks"));
        assertTrue(tasks, tasks.contains("Build the volcano") && tasks.contains("up/content/"));
    }

    @Test
    public void j36_taskImageOpensFullScreenAndTapCloses() throws Exception {
        ActivityTaskListItemAct item = openTaskCard();
        File photo = takePhoto(item);
        settle();
        ViewPager pager = (ViewPager) item.findViewById(R.id.select_images_pager);
        // Clicking the first page of the card's image pager opens the preview, with the photo's
        // path as the title of the first option. The preview holds a single page and shows the
        // photo at its 60-pixel width.
        pager.getChildAt(0).performClick();
        TaksListImagesPreviewAct preview = next(item, TaksListImagesPreviewAct.class);
        assertEquals(photo.getPath(), ((Option) ((List<?>) preview.getIntent().getSerializableExtra("preview_images")).get(0)).getTitle());
        ViewPager full = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, full.getAdapter().getCount());
        ImageView image = (ImageView) preview.findViewById(R.id.iv_photo);
        waitFor("image shown", () -> image.getDrawable() != null);
        assertEquals(60, image.getDrawable().getIntrinsicWidth());
        // A finger-like touch on the image, rather than performClick, finishes the preview.
        tap(image);
        assertTrue(preview.isFinishing());
    }
}
