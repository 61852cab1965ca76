/*
 * Drives the travel-note screens end to end through the logged-in app. Each test logs in, opens a
 * screen through ActivityNavigator, waits on what the screen shows and taps through it. It then
 * checks both the views and the server tables read with rows and row. The note helper opens the
 * detail screen and returns the activity it started, and text reads a TextView by id. Tests change
 * server rows before opening a screen, so the screen loads the changed data, and they assert on
 * toasts and table rows after each action.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.ActivityTravelNotesAct;
import com.elderex.qjy.controller.ActivityTravelNotesDetailAct;
import com.elderex.qjy.controller.PrivacyTipAct;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J39 an activity's travel notes, J40 a travel note's detail, J43 the notice for a hidden note. */
public class ContentJobsTravelTest extends ContentJobsBase {

    /**
     * Passes cid and isCollect on to the navigator and returns the screen that next finds started
     * from from, so callers act on the returned activity rather than on from.
     */
    private ActivityTravelNotesDetailAct note(Activity from, int cid, boolean isCollect) {
        ActivityNavigator.openTravelNotesDetail(from, cid, isCollect);
        return next(from, ActivityTravelNotesDetailAct.class);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void j39TravelNotesOfActivityFollowAndPraise() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openTravelNotes(from, 1);
        ActivityTravelNotesAct act = next(from, ActivityTravelNotesAct.class);
        ListView lv = (ListView) act.findViewById(R.id.lv);
        // The list wraps its adapter in a HeaderViewListAdapter because it has a header, so the
        // count of 2 is read from the wrapped adapter, which does not count the header.
        waitFor("notes", () -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Robolectric does not lay out list rows by itself; populateItems makes the children that
        // getChildAt reads below, with child 0 being the header.
        org.robolectric.Shadows.shadowOf(lv).populateItems();
        // newest first under the header: Tom's note (followed), then Wei's
        View wei = lv.getChildAt(2);
        assertEquals("Goat selfies", ((TextView) wei.findViewById(R.id.tv_title)).getText().toString());
        // Row 1 is the note of an author the user already follows, so its follow control is
        // hidden.
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.llAttention).getVisibility());
        tap(wei.findViewById(R.id.llAttention));
        waitFor("follow", () -> wei.findViewById(R.id.llAttention).getVisibility() == View.GONE);
        // The follow is stored as user 1 following user 3, the author of the second note.
        assertTrue(rows("follows").stream().anyMatch(f -> f.get("userId").equals(1) && f.get("friend").equals(3)));
        tap(wei.findViewById(R.id.tv_praise));
        waitFor("praise", () -> "1".equals(((TextView) wei.findViewById(R.id.tv_praise)).getText().toString()));
        // The praise row ties user 1 to share cid 5.
        assertTrue(rows("praises").stream().anyMatch(p -> p.get("userId").equals(1) && p.get("cid").equals(5)));

        // pulling up at the end asks for the page before the oldest note: there is none
        swipeUp(act.findViewById(R.id.rlv));
        // Lets the load started by the swipe answer before the toast is read.
        settle();
        assertEquals("没有更多游记了", toast());
    }

    /**
     * Drags upward over v with one down, three moves and one up, all at x 100, with moves 10 ms
     * apart. y runs 400, 380, 340, 300, so the finger travels 100 px up in 50 ms; j39 sends it to
     * the rlv view at the end of the list to ask for an older page.
     */
    private static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 380, 340, 300};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void j40NoteOfARemovedUserStillOpensMore() throws Exception {
        Activity from = logIn("13800000001", "123456");
        // Points the first share at user id 99, the author this test treats as removed; the test
        // then only checks that the more menu still opens with its collect entry.
        rows("shares").get(0).put("userId", 99);
        ActivityTravelNotesDetailAct act = note(from, 1, false);
        waitFor("note", () -> "Our farm day".equals(text(act, R.id.tv_training_detail_title)));
        tap(act.findViewById(R.id.iv_tb_more));
        assertNotNull(popup().findViewById(R.id.textView_popup_collect));
    }

    @Test
    public void j40ReaderPraisesCollectsAndReports() throws Exception {
        ActivityTravelNotesDetailAct act = note(logIn("13800000001", "123456"), 1, false);
        waitFor("note", () -> "Our farm day".equals(text(act, R.id.tv_training_detail_title)));
        assertEquals("Tom Dad", text(act, R.id.tv_training_name));
        // already following the author: no follow button
        assertEquals(View.GONE, act.findViewById(R.id.tv_attention).getVisibility());
        // The detail shows the note's comment count of 2 and, next, a praise count of 1 from the
        // reader's earlier praise.
        assertEquals("2", text(act, R.id.tv_comment));
        // praised before: a tap takes the praise back
        assertEquals("1", text(act, R.id.tv_praise));
        // Since the reader had praised already, this tap toggles the praise off: the count drops
        // to 0 and the praise row of user 1 for cid 1 disappears.
        tap(act.findViewById(R.id.ll_praise));
        waitFor("unpraise", () -> "0".equals(text(act, R.id.tv_praise)));
        assertFalse(rows("praises").stream().anyMatch(p -> p.get("userId").equals(1) && p.get("cid").equals(1)));

        tap(act.findViewById(R.id.iv_tb_more));
        // Collecting goes through the more popup, and the collect row must carry contentType
        // travels.
        tap(popup().findViewById(R.id.textView_popup_collect));
        waitFor("collect", () -> "已收藏".equals(toast()));
        assertTrue(rows("collects").stream().anyMatch(c -> c.get("userId").equals(1) && c.get("cid").equals(1)
                && "travels".equals(c.get("contentType"))));

        tap(act.findViewById(R.id.iv_tb_more));
        // Reporting takes two steps: the more popup's report entry opens a second popup of
        // reasons, and settle lets it show before the ad reason is tapped.
        tap(popup().findViewById(R.id.textView_popup_second_report));
        settle();
        tap(popup().findViewById(R.id.textView_report_ad));
        waitFor("report", () -> "已举报该分享内容".equals(toast()));
        // The first reports row is expected to be the report just made, with type ad and
        // contentType travels.
        Map report = rows("reports").get(0);
        assertEquals("ad", report.get("type"));
        assertEquals("travels", report.get("contentType"));
    }

    @Test
    public void j40AuthorSetsPrivacyThenDeletes() throws Exception {
        // Logs in as the note's author, whose more popup holds the share-status and delete
        // entries.
        ActivityTravelNotesDetailAct act = note(logIn("13800000002", "abc123"), 1, false);
        waitFor("note", () -> "Our farm day".equals(text(act, R.id.tv_training_detail_title)));
        tap(act.findViewById(R.id.iv_tb_more));
        tap(popup().findViewById(R.id.textView_popup_share));
        settle();
        // The privacy choice writes the value privacy into the share row's privacy field.
        tap(popup().findViewById(R.id.textView_share_status_privacy));
        waitFor("privacy", () -> "已设置为仅自己可见".equals(toast()));
        assertEquals("privacy", row("shares", "cid", 1).get("privacy"));

        tap(act.findViewById(R.id.iv_tb_more));
        tap(popup().findViewById(R.id.textView_popup_delete));
        // asks first
        assertFalse(Boolean.TRUE.equals(row("shares", "cid", 1).get("deleted")));
        // Only the confirm button of the alert dialog deletes: the share row is then marked
        // deleted and the detail finishes.
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnRight));
        waitFor("delete", () -> "已删除该分享内容".equals(toast()));
        assertTrue(act.isFinishing());
        assertEquals(Boolean.TRUE, row("shares", "cid", 1).get("deleted"));
    }

    @Test
    public void j43PrivateNoteOffersUncollect() throws Exception {
        Activity from = logIn("13800000001", "123456");
        // Collects note 1 through the API before opening it, so the tip screen has a collection to
        // cancel; the privacy value set next hides the note.
        data(api("user/collect", "cid", "1", "contentType", "travels", "type", "add"));
        row("shares", "cid", 1).put("privacy", "privacy");
        // With isCollect true and the note private, opening it starts PrivacyTipAct and finishes
        // the detail screen.
        ActivityTravelNotesDetailAct act = note(from, 1, true);
        PrivacyTipAct tip = next(act, PrivacyTipAct.class);
        assertTrue(act.isFinishing());
        assertEquals("此游记已被设置为隐私状态\n暂时无法查看", text(tip, R.id.tvTip));
        // Cancelling the collection from the tip removes the collect row of user 1 for travel note
        // 1 and closes the tip.
        tap(tip.findViewById(R.id.btnCancelCollect));
        waitFor("uncollect", () -> "已取消收藏".equals(toast()));
        assertTrue(tip.isFinishing());
        assertNull(rows("collects").stream().filter(c -> c.get("userId").equals(1) && c.get("cid").equals(1)
                && "travels".equals(c.get("contentType"))).findFirst().orElse(null));
    }
}
