/*
 * Exercises the content detail screens: a free share, an official share collection, an article in
 * a web view, a question and a plain comments screen. Each test opens its screen through
 * `ActivityNavigator` as the logged-in user. It posts, deletes, praises or collects through the
 * screen's own controls, then waits for the list or toast to change. It checks the server's tables
 * through `rows`, `row` and `count`. Lists whose first child is a header view are laid out with
 * `populateItems()` before their children are read. That makes the tap positions adapter
 * positions.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.bridge.JsBridge;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.CommentsAct;
import com.elderex.qjy.controller.FreeShareDetailAct;
import com.elderex.qjy.controller.InformationDetailAct;
import com.elderex.qjy.controller.OfficialShareCollectionsAct;
import com.elderex.qjy.controller.QuestionDetailAct;
import com.elderex.qjy.controller.ShareContentAct;
import com.elderex.qjy.controller.UserSpaceAct;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.Share;

import java.util.Map;

import org.junit.Test;

/** J41 free-share detail, J42 official share collection, J44 article, J45 question, J46 comments. */
public class ContentJobsDetailTest extends ContentJobsBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows under its header, laid out. */
    private static ListView rows(Activity act, int id, int count) {
        ListView lv = (ListView) act.findViewById(id);
        assertEquals(count, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        shadowOf(lv).populateItems();
        return lv;
    }

    /** Writes into the bottom bar and sends, as on the comment screens. */
    private void send(Activity act, String text) throws Exception {
        // `settle()` after the send lets the request and the list update run before the caller
        // asserts.
        type(act, R.id.et_comment, text);
        tap(act.findViewById(R.id.btn_send));
        settle();
    }

    private long count(String table, String type, int cid) throws Exception {
        // Counts the server rows of a table for one content type and content id. `cid` is compared
        // with a boxed `Integer`, so ids must be stored as `Integer` to be counted.
        return rows(table).stream().filter(c -> type.equals(c.get("contentType")) && c.get("cid").equals(cid)).count();
    }

    @Test
    public void j41FreeShareDetailCommentPraiseCollectShare() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openFreeShareDetail(from, 2, false, false);
        FreeShareDetailAct act = next(from, FreeShareDetailAct.class);
        // The comment list is only shown once the share has loaded, so its visibility is the
        // signal to go on.
        waitFor("share", () -> ((ListView) act.findViewById(R.id.lv_comments)).getVisibility() == View.VISIBLE);
        ListView lv = (ListView) act.findViewById(R.id.lv_comments);
        shadowOf(lv).populateItems();
        // Child 0 is the header with the share itself. Comment rows start at adapter position 1.
        View header = lv.getChildAt(0);
        assertTrue(text(header, R.id.tv_content).endsWith("First snow in the park!"));
        assertEquals("Lily Mum", text(header, R.id.tv_nick));
        assertEquals("1", text(header, R.id.tv_praise));

        // A comment of blanks only counts as empty and is refused with the toast.
        send(act, "  ");
        assertEquals("评论不能为空", toast());
        send(act, "So white!");
        // Header plus one comment gives an adapter count of 2.
        waitFor("comment", () -> lv.getAdapter().getCount() == 2);
        Map added = row("comments", "content", "So white!");
        assertEquals(2, added.get("cid"));
        Comment shown = (Comment) lv.getAdapter().getItem(1);
        // The row shown on screen must carry the id the server gave the new comment; the delete
        // below depends on it.
        assertEquals(added.get("id"), shown.getId());
        shadowOf(lv).populateItems();
        // Tapping a comment row opens a popup, and its delete entry removes the comment. Both the
        // list and the server must drop it.
        tap(lv.getChildAt(1));
        tap(popup().findViewById(R.id.comment_layout_delete));
        waitFor("delete", () -> lv.getAdapter().getCount() == 1);
        assertEquals(0, count("comments", "content", 2));

        tap(header.findViewById(R.id.tv_praise));
        // The header is read again from child 0 after the tap, because the list may have rebound
        // its views. The server then holds two praises for share 2: the one it had and the new
        // one.
        waitFor("praise", () -> "2".equals(text(lv.getChildAt(0), R.id.tv_praise)));
        assertEquals(2, count("praises", "content", 2));
        // `iv_8` opens a popup whose collect entry stores one collect row. `iv_7` opens the share
        // popup; choosing a platform there reports a statistics row for the share.
        tap(act.findViewById(R.id.iv_8));
        tap(popup().findViewById(R.id.textView_popup_collect));
        waitFor("collect", () -> "已收藏".equals(toast()));
        assertEquals(1, count("collects", "content", 2));
        tap(act.findViewById(R.id.iv_7));
        tap(popup().findViewById(R.id.linearLayout_share_platform_wechat));
        // The null check covers the time before the statistics table has any rows.
        waitFor("share reported", () -> rows("statistics") != null && !rows("statistics").isEmpty());
        assertEquals(2, rows("statistics").get(0).get("cid"));
    }

    @Test
    public void j42OfficialCollectionAndJoin() throws Exception {
        Activity from = logIn("13800000002", "abc123");
        ActivityNavigator.openOfficialShareCollections(from, 3, "winter");
        OfficialShareCollectionsAct act = next(from, OfficialShareCollectionsAct.class);
        ListView lv = (ListView) act.findViewById(R.id.lv);
        // The wrapped adapter's count leaves out the header, so 1 means one participant's share
        // has arrived.
        waitFor("participants", () -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1);
        shadowOf(lv).populateItems();
        View header = lv.getChildAt(0);
        assertEquals("已有1人参与", text(header, R.id.tv_count));
        assertEquals("Share a photo of your child outside this winter", text(header, R.id.tv_content));
        // Position 1 is the first share after the header: share 2, the one counted as the single
        // participant.
        assertEquals(2, ((Share) lv.getAdapter().getItem(1)).getCid());
        tap(act.findViewById(R.id.iv_share));
        Intent join = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareContentAct.class.getName(), join.getComponent().getClassName());
        // Joining opens the compose screen with the collection's tag passed on as
        // `share_content_tag`.
        assertEquals("winter", join.getStringExtra("share_content_tag"));
    }

    @Test
    public void j44ArticleCollectCommentsAndJsBridge() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openInformationDetail(from, 2, "http://www.app.example/info/2", "Reading at bedtime", 0, "i/2.jpg");
        InformationDetailAct act = next(from, InformationDetailAct.class);
        android.webkit.WebView web = (android.webkit.WebView) act.findViewById(R.id.wb);
        // The URL passed to the navigator is loaded unchanged into the web view.
        assertEquals("http://www.app.example/info/2", shadowOf(web).getLastLoadedUrl());
        tap(act.findViewById(R.id.iv_button3));
        waitFor("collect", () -> "已收藏".equals(toast()));
        // Collecting an article stores a row with content type `information` for this user and
        // article.
        assertEquals(1, rows("collects").stream().filter(c -> c.get("userId").equals(1) && c.get("cid").equals(2)
                && "information".equals(c.get("contentType"))).count());

        // the page's script calls the bridge the page set up under its name
        JsBridge js = (JsBridge) shadowOf(web).getJavascriptInterface("AndroidJS");
        // Earlier starts are cleared so the null check below sees only what the bridge call did.
        shadowOf(act).clearNextStartedActivities();
        // A non-numeric user id starts nothing; a numeric one opens the user space, and an
        // activity id opens the activity detail.
        js.onNativeAction("toUserSpace", "x2");
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        js.onNativeAction("toUserSpace", "2");
        Intent space = shadowOf(act).getNextStartedActivity();
        assertEquals(UserSpaceAct.class.getName(), space.getComponent().getClassName());
        js.onNativeAction("toActivityDetail", "1");
        assertEquals(ActivityDetailAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        tap(act.findViewById(R.id.rl_comments));
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(CommentsAct.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the content type and id of the article it belongs to.
        assertEquals("information", comments.getStringExtra("content_type"));
        assertEquals(2, comments.getIntExtra("content_id", 0));
    }

    @Test
    public void j45QuestionAnswers() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openQuestionDetail(from, 1);
        QuestionDetailAct act = next(from, QuestionDetailAct.class);
        ListView lv = (ListView) act.findViewById(R.id.lv_comments);
        waitFor("question", () -> lv.getVisibility() == View.VISIBLE);
        shadowOf(lv).populateItems();
        assertEquals("How much screen time is fine at 5?", text(lv.getChildAt(0), R.id.tv_question));
        // Header with the question plus one existing answer gives 2. A new answer makes 3, at
        // position 2.
        assertEquals(2, lv.getAdapter().getCount());
        send(act, "");
        assertEquals("评论不能为空", toast());
        send(act, "Half an hour for us");
        waitFor("answer", () -> lv.getAdapter().getCount() == 3);
        Map added = row("comments", "content", "Half an hour for us");
        assertEquals("question", added.get("contentType"));
        assertEquals(added.get("id"), ((Comment) lv.getAdapter().getItem(2)).getId());
        shadowOf(lv).populateItems();
        tap(lv.getChildAt(2));
        tap(popup().findViewById(R.id.comment_layout_delete));
        waitFor("delete", () -> lv.getAdapter().getCount() == 2);
        // After the delete, the answer row is gone from the server table, not just from the list.
        assertEquals(null, row("comments", "content", "Half an hour for us"));
    }

    @Test
    public void j46CommentsOnNote() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openComments(from, 1, "travels");
        CommentsAct act = next(from, CommentsAct.class);
        ListView lv = (ListView) act.findViewById(R.id.lv_comments);
        // This screen adds no header, so the count is the comments alone, and the server's count
        // for the note matches after each change.
        waitFor("comments", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        send(act, "");
        assertEquals("评论不能为空", toast());
        send(act, "We go next week");
        waitFor("added", () -> lv.getAdapter().getCount() == 3);
        assertEquals(3, count("comments", "travels", 1));
        shadowOf(lv).populateItems();
        int mine = -1;
        // The new comment's position is looked up by its text; if several rows match, the last one
        // is used. Tapping `getChildAt(mine)` relies on the laid-out children starting at adapter
        // position 0.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("We go next week".equals(((Comment) lv.getAdapter().getItem(i)).getContent())) {
                mine = i;
            }
        }
        tap(lv.getChildAt(mine));
        tap(popup().findViewById(R.id.comment_layout_delete));
        waitFor("deleted", () -> lv.getAdapter().getCount() == 2);
        assertFalse(rows("comments").stream().anyMatch(c -> "We go next week".equals(c.get("content"))));
    }
}
