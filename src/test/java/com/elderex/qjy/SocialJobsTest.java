/*
 * Exercises the social screens against the StubServer: following recommended users, a user's
 * space, the fans and following pager, new fans, the dynamics hub, praises and official messages.
 * Most tests log in, start or reach an Act, wait for its list to fill, locate a row by the text it
 * shows, tap inside that row, and then check the server's follows table through follows and a
 * freshly built row. The static helpers rows and text are also imported by SettingsJobsTest.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.controller.AddFriendAct;
import com.elderex.qjy.controller.BelaudAct;
import com.elderex.qjy.controller.FansAttentionsAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.NewFansAct;
import com.elderex.qjy.controller.OfficialMessagesAct;
import com.elderex.qjy.controller.UserSpaceAct;
import com.elderex.qjy.controller.fragment.UserAttentionsFragment;
import com.elderex.qjy.controller.fragment.UserFansFragment;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;


import org.junit.Test;

import stubserver.StubServer;

/** Issue 15, J47-J53: add friends, user space, fans and following, new fans, dynamics, praises, official messages. */
public class SocialJobsTest extends AppTestBase {

    /**
     * Gives a raw, unchecked view of the server's rows for one table, each a Map from column name
     * to value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<Map> rows(StubServer server, String table) {
        return server.rows(table);
    }

    /** Whether the stand-in holds a follow of friend by user. */
    boolean follows(int user, int friend) throws Exception {
        // True when any follows row pairs this userId with this friend; both columns go through
        // Number.intValue, so any numeric type matches.
        return rows(server, "follows").stream().anyMatch(f -> ((Number) f.get("userId")).intValue() == user
                && ((Number) f.get("friend")).intValue() == friend);
    }

    /** Taps a view as a user would after a pause (the app's click throttle's window over), then lets answers come in. */
    void tap(View v) throws Exception {
        userPauses();
        assertTrue(v.performClick());
        settle();
    }

    /** The row the list or grid shows for the first item whose row has a TextView with text. */
    static View row(AdapterView<?> list, String text) {
        // Builds each row afresh through getView with no convertView, so the result is a detached
        // copy reflecting current data rather than the on-screen view. After a tap, the tests call
        // row again to see the update, and taps on the copy's children act only through listeners
        // the adapter set in getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (has(v, text)) {
                return v;
            }
        }
        // Failing here rather than returning null puts the missing text in the test report.
        throw new AssertionError("no row showing " + text);
    }

    static boolean has(View v, String text) {
        // Depth-first search for a TextView whose whole text equals the given string.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        // Searches the whole window from the decor view, not just the content layout.
        return text(act.getWindow().getDecorView(), id);
    }

    static Intent userSpace(int userId) {
        // The user id travels as an int extra under user_id.
        Intent i = new Intent();
        i.putExtra("user_id", userId);
        return i;
    }

    @Test
    public void addFriendFollowsARecommendedUser() throws Exception {
        MainAct main = next(logIn("13800000002", "abc123"), MainAct.class);
        tap(main.findViewById(R.id.tv_tab_good_friend));
        tap(main.findViewById(R.id.iv_add_friend));
        AddFriendAct act = next(main, AddFriendAct.class);
        AdapterView<?> lv = (AdapterView<?>) act.findViewById(R.id.lv);
        // The list fills only after the recommendation reply arrives, hence the wait for more than
        // two rows.
        waitFor("recommended users", () -> lv.getAdapter().getCount() > 2);

        // The follow button is visible before following; after the tap the server holds the
        // follow, and a rebuilt row hides the button.
        View wei = row(lv, "Wei Wei");
        assertEquals(View.VISIBLE, wei.findViewById(R.id.ll_interest_layout).getVisibility());
        tap(wei.findViewById(R.id.ll_interest_layout));
        assertEquals("已关注Wei Wei", toast());
        assertTrue(follows(2, 3));
        assertEquals(View.GONE, row(lv, "Wei Wei").findViewById(R.id.ll_interest_layout).getVisibility());
        // Loading the next page is expected to yield the toast reporting no more data.
        ActivitiesJobsBase.loadMore((RefreshListView) act.findViewById(R.id.rlv));
        waitFor("the next page", () -> "没有更多数据了".equals(toast()));
    }

    @Test
    public void userSpaceShowsUserChildAndSharesAndFollowAddsAFan() throws Exception {
        logIn("13800000004", "123456");
        UserSpaceAct act = start(UserSpaceAct.class, userSpace(1));
        AdapterView<?> lv = (AdapterView<?>) act.findViewById(R.id.lv);
        // Shows user 1's space as seen by user 4; after following, the fan count is expected to go
        // from 2 to 3 and the follow button to hide.
        waitFor("shares", () -> lv.getAdapter().getCount() > 1);
        assertEquals("Lily Mum", text(act, R.id.tv_nickname));
        assertEquals("Lily", text(act, R.id.tv_child_nickname));
        assertEquals("2", text(act, R.id.tv_fans));
        assertNotNull(row(lv, "#winter# First snow in the park!"));

        tap(act.findViewById(R.id.rl_attention));
        assertEquals("已关注Lily Mum", toast());
        assertEquals("3", text(act, R.id.tv_fans));
        assertEquals(View.GONE, act.findViewById(R.id.rl_attention).getVisibility());
        assertTrue(follows(4, 1));

        // An id with no user shows the error tip instead of content.
        UserSpaceAct unknown = start(UserSpaceAct.class, userSpace(99));
        assertEquals("无此用户信息", text(unknown, R.id.tv_error_tip));
    }

    /** The grid of one page (fans or following) of the pager. */
    static GridView grid(FansAttentionsAct act, Class<? extends Fragment> page) {
        // The fragments must already be attached with views, or getView returns null, and the
        // first fragment of the page class wins. The pull-to-refresh wrapper is unwrapped to its
        // inner GridView so row can use its adapter.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return ((PullToRefreshGridView) f.getView().findViewById(R.id.pgv)).getRefreshableView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void fansAndFollowingListsFollowAndUnfollow() throws Exception {
        logIn("13800000001", "123456");
        UserSpaceAct space = start(UserSpaceAct.class, userSpace(1));
        // Waits until the nickname shows, meaning user info has loaded, before opening the pager.
        waitFor("user info", () -> "Lily Mum".equals(text(space, R.id.tv_nickname)));
        tap(space.findViewById(R.id.ll_fans_attentions));
        FansAttentionsAct act = next(space, FansAttentionsAct.class);
        GridView fans = grid(act, UserFansFragment.class);
        GridView following = grid(act, UserAttentionsFragment.class);
        // Both pages load separately; two fans and one followed user are expected.
        waitFor("lists", () -> fans.getAdapter().getCount() == 2 && following.getAdapter().getCount() == 1);
        assertEquals("2", text(act, R.id.tv_fans));
        assertEquals("1", text(act, R.id.tv_attentions));
        // A mutual follow shows the mutual label instead of the plain follow label.
        assertEquals("互相关注", text(row(fans, "Tom Dad"), R.id.text_attention));

        // Following back a fan adds the server row, switches the fan's label to mutual, raises the
        // following counter to 2 and reloads the following page to two entries.
        View wei = row(fans, "Wei Wei");
        assertEquals("关注", text(wei, R.id.text_attention));
        tap(wei.findViewById(R.id.layout_attention));
        assertTrue(follows(1, 3));
        assertEquals("互相关注", text(row(fans, "Wei Wei"), R.id.text_attention));
        assertEquals("2", text(act, R.id.tv_attentions));
        waitFor("following reloaded", () -> following.getAdapter().getCount() == 2);

        // Unfollowing from the following page removes the server row; the entry stays listed with
        // the plain follow label, and the counter falls back to 1.
        tap(row(following, "Tom Dad").findViewById(R.id.layout_attention));
        assertFalse(follows(1, 2));
        assertEquals("关注", text(row(following, "Tom Dad"), R.id.text_attention));
        assertEquals("1", text(act, R.id.tv_attentions));
    }

    @Test
    public void newFansFollowBack() throws Exception {
        logIn("13800000001", "123456");
        NewFansAct act = start(NewFansAct.class, new Intent());
        AdapterView<?> lv = (AdapterView<?>) act.findViewById(R.id.lvNearby);
        waitFor("new fans", () -> lv.getAdapter().getCount() > 2);
        // The button is hidden for a fan already followed back and shown for one not yet followed;
        // tapping it follows and hides it.
        assertEquals(View.GONE, row(lv, "Tom Dad").findViewById(R.id.tv_attention).getVisibility());

        tap(row(lv, "Wei Wei").findViewById(R.id.tv_attention));
        assertTrue(follows(1, 3));
        assertEquals(View.GONE, row(lv, "Wei Wei").findViewById(R.id.tv_attention).getVisibility());
    }

    @Test
    public void dynamicsHubListsCommentsAndOpensItsEntries() throws Exception {
        MainAct main = next(logIn("13800000001", "123456"), MainAct.class);
        tap(main.findViewById(R.id.tv_tab_good_friend));
        tap(main.findViewById(R.id.rl_dynamics));
        View header = main.findViewById(R.id.rl_new_fans);
        // Walks up from the header view to the first AdapterView ancestor, which finds the list
        // that owns the header without using its id.
        View list = header;
        while (!(list instanceof AdapterView)) {
            list = (View) list.getParent();
        }
        AdapterView<?> lv = (AdapterView<?>) list;
        waitFor("comments for me", () -> lv.getAdapter().getCount() > 1);
        View comment = row(lv, "Thanks, go there!");
        assertEquals("Tom Dad", text(comment, R.id.tv_commentUsername));
        // The fan counter and the activity title sit in the list header; the title is looked up
        // under the header's parent.
        assertEquals("2", text(main, R.id.tv_count_fans));
        assertEquals("Winter activities are here", text((View) header.getParent(), R.id.tv_title));

        // Each hub entry must start its Act, and the next started intent is popped after each tap.
        tap(main.findViewById(R.id.rl_new_fans));
        assertEquals(NewFansAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.rl_new_belaud));
        assertEquals(BelaudAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.ll_official_news));
        assertEquals(OfficialMessagesAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void praisesForMeListWhoPraisedWhat() throws Exception {
        logIn("13800000001", "123456");
        BelaudAct act = start(BelaudAct.class, new Intent());
        AdapterView<?> lv = (AdapterView<?>) act.findViewById(R.id.lv);
        waitFor("praises", () -> lv.getAdapter().getCount() > 1);
        assertNotNull(row(lv, "Tom Dad"));

        // Waits out the throttle before switching user; the second account is expected to see the
        // empty-praise message.
        userPauses();
        logIn("13800000004", "123456");
        BelaudAct none = start(BelaudAct.class, new Intent());
        waitFor("empty message", () -> has(none.getWindow().getDecorView(), "还没有人给你点赞"));
    }

    @Test
    public void officialMessageOpensItsPage() throws Exception {
        logIn("13800000001", "123456");
        OfficialMessagesAct act = start(OfficialMessagesAct.class, new Intent());
        AdapterView<?> lv = (AdapterView<?>) act.findViewById(R.id.lvNearby);
        waitFor("messages", () -> lv.getAdapter().getCount() > 2);
        // The row is found by its title and must show the message text in its alert view.
        View welcome = row(lv, "Welcome");
        assertEquals("Welcome to the app", text(welcome, R.id.alert));

        // Tapping the row opens the message link as an ACTION_VIEW intent whose data is the page
        // URL.
        tap(welcome);
        Intent opened = shadowOf((Activity) act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.app.example/welcome", opened.getDataString());
    }
}
