/*
 * Tests the main screen and its five tabs through the logged-in app against the StubServer held in
 * server. A test may change server rows first, then logs in with main, switches tabs with tap, and
 * checks what the pages show, which screens they start and which rows the server keeps. Pages are
 * found by fragment class with page and category. Lists and rows are found by their shown text
 * with list, row, shown and withText, and started reads the next intent an activity started. until
 * and see do the waiting by moving the main looper clock 50 ms at a time, and has reads server
 * rows while holding the object in StubServer's api field, reached by reflection.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.app.receiver.JPushReceiver;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.banner.BannerAdapter;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.AddFriendAct;
import com.elderex.qjy.controller.ChildInfoAct;
import com.elderex.qjy.controller.CouponAct;
import com.elderex.qjy.controller.DevelopedCitysAct;
import com.elderex.qjy.controller.FansAttentionsAct;
import com.elderex.qjy.controller.InformationDetailAct;
import com.elderex.qjy.controller.IntelligentActivitiesAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.MyOrdersAct;
import com.elderex.qjy.controller.QuestionDetailAct;
import com.elderex.qjy.controller.SearchAct;
import com.elderex.qjy.controller.SettingAct;
import com.elderex.qjy.controller.SettingUserInfoAct;
import com.elderex.qjy.controller.ShareContentAct;
import com.elderex.qjy.controller.TopicActivitiesAct;
import com.elderex.qjy.controller.fragment.CategoryInformationsFragment;
import com.elderex.qjy.controller.fragment.FunnyPlayFragment;
import com.elderex.qjy.controller.fragment.GoodFriendsFragment;
import com.elderex.qjy.controller.fragment.GrowingPlanFragment;
import com.elderex.qjy.controller.fragment.MineFragment;
import com.elderex.qjy.view.adapter.AttentionsAdapter;
import com.elderex.qjy.controller.fragment.MyCollectsFragment;
import com.elderex.qjy.controller.fragment.MySharesFragment;
import com.elderex.qjy.controller.fragment.QuestionsFragment;
import com.elderex.qjy.controller.fragment.RecommendFragment;
import com.elderex.qjy.controller.fragment.RecommendInformationsFragment;
import com.elderex.qjy.controller.fragment.UserActivitiesFragment;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.UserInfo;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Jobs J11-J16: the main screen and its five tabs, reached by logging in as Lily Mum. */
public class MainTabsJobsTest extends AppTestBase {

    /** Logs in through LoginAct and opens the MainAct it starts. */
    MainAct main() {
        // Logs in with a fixed account and returns the MainAct the login screen starts; tests call
        // it after changing any rows the first load should see.
        return next(logIn("13800000001", "123456"), MainAct.class);
    }

    /** Rows of one table of the stand-in server's store (to change before the app asks for them). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<Map> rows(String table) {
        return server.rows(table);
    }

    private Object api() throws ReflectiveOperationException {
        // Reads StubServer's private field api by reflection, only to have an object that has can
        // lock on.
        Field api = StubServer.class.getDeclaredField("api");
        api.setAccessible(true);
        return api.get(server);
    }

    /** Whether the server holds a row of this table with these values, read while it answers nothing. */
    @SuppressWarnings("rawtypes")
    boolean has(String table, Object... kv) {
        try {
            // The lock is the api object itself, so going through the rows does not overlap any
            // server work that holds the same lock.
            synchronized (api()) {
                for (Map row : rows(table)) {
                    boolean all = true;
                    // kv holds key, value pairs, and a row matches only if every value equals the
                    // row's value for its key, e.g. has("praises", "userId", 1, "cid", 5). With no
                    // pairs any row matches, and an empty table gives false. Equality is
                    // Object.equals, so an Integer 1 does not match a Long 1.
                    for (int i = 0; i < kv.length; i += 2) {
                        all &= kv[i + 1].equals(row.get(kv[i]));
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of the
            // check returning false.
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view as a user does a while after the last tap (the app's click throttle reads the
     * wall clock, so its last tap time is cleared), then lets answers come in.
     */
    void tap(View v) throws Exception {
        userPauses();
        // Moves the main looper clock 900 ms, past the app's 0.8 s throttle, before the click;
        // settle afterwards lets the click's requests answer.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        v.performClick();
        settle();
    }

    /** The view of the main tab page (or sub-page) of this fragment class. */
    static View page(Activity act, Class<?> type) {
        // Goes through the activity's fragments and, for each, its direct child fragments,
        // returning the view of the first of the given class; deeper fragments are not searched.
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return c.getView();
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The first list under a page. */
    static ListView list(View root) {
        // Searches depth-first with children in order, returning the first ListView met, or null
        // when there is none.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The knowledge page of one article category. */
    static View category(Activity act, String name) {
        for (Fragment p : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            for (Fragment f : p.getChildFragmentManager().getFragments()) {
                // Only child fragments are searched; a category page is told apart by its
                // information_category argument, matched exactly as given, e.g. polularScience.
                if (f instanceof CategoryInformationsFragment && name.equals(f.getArguments().getString("information_category"))) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no category page " + name);
    }

    /** The clickable view around the shown text {@code text} under {@code root}. */
    static View item(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs from the text view to the nearest clickable ancestor, the view a user's tap would
        // reach.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row the list's own adapter makes for the item showing {@code text}, scrolled into view or not. */
    static View row(AdapterView<?> lv, String text) {
        View[] row = new View[1];
        // The search runs inside until, so it waits while the adapter is null or still empty.
        until("a row showing " + text, () -> {
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() && row[0] == null; i++) {
                // Each position's view is made fresh with nothing to reuse, so rows out of sight
                // are found too; the view returned is not attached to the list.
                View v = lv.getAdapter().getView(i, null, lv);
                if (withText(v, text) != null) {
                    row[0] = item(v, text);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** The on-screen row of a list showing {@code text} once loaded, scrolled to as a user does. */
    static View shown(ListView lv, String text) {
        View[] row = new View[1];
        until("a row showing " + text, () -> {
            for (int i = 0; i < lv.getCount() && row[0] == null; i++) {
                // Selecting each position in turn and idling the looper lays out that part of the
                // list before the attached children are searched. Unlike row, the result is the
                // row the list shows, so its later changes can be read.
                lv.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int c = 0; c < lv.getChildCount(); c++) {
                    if (withText(lv.getChildAt(c), text) != null) {
                        row[0] = lv.getChildAt(c);
                    }
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static View withText(View v, String text) {
        // Matches the whole text exactly, depth-first, and returns the first TextView found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls a list to its end and drags it on up, as a user does to load the next page. */
    void pullUp(View list, ListView lv) {
        // Scrolls to the last row first, so the drag below happens at the end of the list.
        lv.setSelection(lv.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // The drag runs on list, the wrapper around the ListView, from y 250 up to 150 in 150 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 150, 0));
        settle();
    }

    /** The intent of the Act {@code from} started last, checking its class. */
    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start and any unread starts stay queued for later calls.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the clock run on (the pages send their requests 500 ms late) until {@code done} holds, or fails after 10 s. */
    static void until(String what, BooleanSupplier done) {
        // Each of up to 500 rounds moves the main looper clock 50 ms and sleeps 20 ms of real
        // time. A request sent 500 ms late therefore goes out after about ten rounds, and
        // background answers get real time to arrive.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            pause(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until {@code actual} gives {@code expected}, then checks it. */
    static void see(Object expected, Supplier<?> actual) {
        // Compares with equals, so expected must be the boxed type actual gives, e.g. an Integer
        // for getVisibility.
        until("" + expected, () -> expected.equals(actual.get()));
        assertEquals(expected, actual.get());
    }

    /** Rows of a list, without its headers and footers. */
    static int rowsOf(ListView lv) {
        // Example: an adapter count of 20 with one header and one footer gives 18 rows; a null
        // adapter gives 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The shown dialog whose content holds a view with this id, once it is there. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        until("dialog", () -> {
            // Scans every shown dialog and keeps the last one that is still showing and holds the
            // id.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void j11MainShowsStartResultsSwitchesTabsAndOpensPushedTab() throws Exception {
        MainAct act = main();
        ViewPager tabs = act.findViewById(R.id.vp_main);
        assertEquals(0, tabs.getCurrentItem());
        // Today's activity of Lily Mum (partake in progress: activity 2) asks to be looked at.
        String today = (String) rows("activities").stream().filter(x -> x.get("activityId").equals(2)).findFirst().get().get("name");
        // The first dialog with a right button is the prompt for today's activity; tapping it
        // starts ActivityDetailAct for activity 2.
        Dialog todays = dialogWith(R.id.btnRight);
        assertTrue(text(todays.getWindow().getDecorView(), R.id.tvTitle).contains(today));
        tap(todays.findViewById(R.id.btnRight));
        assertEquals(2, started(act, ActivityDetailAct.class).getIntExtra("activity_id", 0));
        // The recommended coupon is offered and received on the server.
        Dialog coupon = dialogWith(R.id.btnReceive);
        assertEquals("10% off farm", text(coupon.getWindow().getDecorView(), R.id.tvName));
        // Receiving the coupon must both toast and add coupon 3 for user 1 on the server.
        tap(coupon.findViewById(R.id.btnReceive));
        see("已领取", () -> toast());
        see(true, () -> has("coupons", "couponId", 3, "userId", 1));
        // The latest notification has unread comments, fans and praise: the friends tab shows its dot.
        see(View.VISIBLE, () -> act.findViewById(R.id.iv_tab_dot).getVisibility());

        tap(act.findViewById(R.id.tv_tab_mine));
        // The mine tab is page 4 of vp_main, and the recommend tab is page 3.
        assertEquals(4, tabs.getCurrentItem());
        assertTrue(act.findViewById(R.id.tv_tab_mine).isSelected());
        tap(act.findViewById(R.id.tv_tab_recommend));
        assertEquals(3, tabs.getCurrentItem());

        // A push for page 2 opens the friends tab on its second page (the dynamics).
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Bundle extras = new Bundle();
        // The JPush extra is a JSON string whose result field is itself a JSON string carrying
        // pageId 2, hence the double escaping.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"17\",\"result\":\"{\\\"pageId\\\":2}\"}");
        push.putExtras(extras);
        // The receiver is called directly with the notification-opened action; Robolectric only
        // records the activity it starts, so the test reads that intent and starts MainAct with
        // it.
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), opened.getComponent().getClassName());
        MainAct pushed = start(MainAct.class, opened);
        // Page 2 of the push lands on main tab 1, the friends tab, with its inner pager on index
        // 1.
        assertEquals(1, ((ViewPager) pushed.findViewById(R.id.vp_main)).getCurrentItem());
        see(1, () -> ((ViewPager) page(pushed, GoodFriendsFragment.class).findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void j12FeedShowsBannerEducationsAndPagesRecommendsToTheEnd() throws Exception {
        // 16 older recommendations make a second page after the app's 18.
        List<Map> recommends = rows("recommends");
        for (int i = 1; i <= 16; i++) {
            // Each copy is made from recommends row 2 and gets its own title, Old 1 to Old 16, and
            // a publish time 1 to 16 ms below 1790000000000.
            Map r = new java.util.HashMap(recommends.get(2));
            r.put("title", "Old " + i);
            r.put("publish", 1790000000000L - i);
            recommends.add(r);
        }
        MainAct act = main();
        View feed = page(act, FunnyPlayFragment.class);
        ViewPager banner = feed.findViewById(R.id.vp);
        until("banner", () -> banner.getAdapter() != null);
        // Two banner items and three education cells, one of them showing Science.
        assertEquals(2, ((BannerAdapter) banner.getAdapter()).getItemCount());
        see(3, () -> ((ViewGroup) feed.findViewById(R.id.gv)).getChildCount());
        assertNotNull(withText(feed.findViewById(R.id.gv), "Science"));
        ListView lv = feed.findViewById(R.id.lv);
        // The first page holds 18 rows; see waits because the feed loads late.
        see(18, () -> rowsOf(lv));

        // item climbs to the banner page's clickable view; the Farm day banner opens activity 1
        // and the recommended row opens activity 2.
        tap(item(banner, "# Farm day"));
        assertEquals(1, started(act, ActivityDetailAct.class).getIntExtra("activity_id", 0));
        tap(row(lv, "# Volcano in a cup"));
        assertEquals(2, started(act, ActivityDetailAct.class).getIntExtra("activity_id", 0));

        // One pull loads the second page, leaving 20 rows; a second pull gets nothing more and
        // toasts.
        pullUp(feed.findViewById(R.id.rlv), lv);
        see(20, () -> rowsOf(lv));
        pullUp(feed.findViewById(R.id.rlv), lv);
        see("没有更多活动了", () -> toast());

        // The search and city icons start SearchAct and DevelopedCitysAct.
        tap(feed.findViewById(R.id.iv_search));
        started(act, SearchAct.class);
        tap(feed.findViewById(R.id.tv_city));
        started(act, DevelopedCitysAct.class);
    }

    @Test
    public void j13GrowingPlanShowsTheChildPlanBalloonsAndTopicsForItsAge() throws Exception {
        // Lily is 7 years and 2 months old today.
        rows("children").get(0).put("birthday", LocalDate.now().minusYears(7).minusMonths(2).toString());
        MainAct act = main();
        tap(act.findViewById(R.id.tv_tab_growing));
        View plan = page(act, GrowingPlanFragment.class);
        see("Lily", () -> text(plan, R.id.tv_child_nickname));
        // The loaded child must also be kept in LocalStore, as the assertion requires.
        assertEquals("Lily", LocalStore.getChild().getNickname());
        assertEquals("7 岁 2 个月", text(plan, R.id.tv_child_age));
        assertEquals("Read one picture book a day", text(plan, R.id.tv_plan));
        ViewGroup balloons = plan.findViewById(R.id.rl_balloon_layer);
        // Three balloons; the third is the Science education and opens IntelligentActivitiesAct
        // with it.
        assertEquals(3, balloons.getChildCount());
        tap(balloons.getChildAt(2).findViewById(R.id.image_balloon));
        Education education = (Education) started(act, IntelligentActivitiesAct.class)
                .getSerializableExtra("intelligent_education");
        assertEquals("Science", education.getName());
        // Both topics take in a child of Lily's age; a topic opens its activities.
        GridView topics = plan.findViewById(R.id.gv);
        // Both topics, for ages 6-12 and 3-8, include a 7-year-old; tapping the Kitchen science
        // cell opens topic 2.
        tap(row(topics, "Kitchen science  6-12岁"));
        assertEquals(2, started(act, TopicActivitiesAct.class).getIntExtra("key_topic_id", 0));
        assertNotNull(row(topics, "Little farmers  3-8岁"));
    }

    @Test
    public void j13GrowingPlanWithoutChildOffersChildInfo() throws Exception {
        // Removes every child row of user 1, so the plan page has no child and shows rl_tip_2.
        rows("children").removeIf(c -> ((Number) c.get("userId")).intValue() == 1);
        MainAct act = main();
        tap(act.findViewById(R.id.tv_tab_growing));
        tap(page(act, GrowingPlanFragment.class).findViewById(R.id.rl_tip_2));
        started(act, ChildInfoAct.class);
    }

    /** J13, J14, J16: with no one logged in, the growing plan, friends and mine tabs ask to log in. */
    @Test
    public void loggedOutTabsAskToLogIn() throws Exception {
        // Clears the stored user, so MainAct starts logged out.
        AppHelper.clearUserData(RuntimeEnvironment.getApplication());
        MainAct act = start(MainAct.class, new Intent());
        for (int tab : new int[] {R.id.tv_tab_growing, R.id.tv_tab_good_friend, R.id.tv_tab_mine}) {
            // Takes the latest dialog before each tap, so a dialog left from an earlier tab cannot
            // pass as the new one; dismissing it keeps the next round's check fair.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(act.findViewById(tab));
            Dialog asked = ShadowDialog.getLatestDialog();
            assertTrue(asked != before && asked.isShowing());
            assertEquals("请先登录", text(asked.getWindow().getDecorView(), R.id.tvTitle));
            asked.dismiss();
        }
    }

    @Test
    public void j14FriendsFeedFollowsAndPraisesOnTheServer() throws Exception {
        // Wei Wei's travel notes are recommended, so they show in the feed with a follow button.
        rows("shares").stream().filter(x -> x.get("cid").equals(5)).findFirst().get().put("recommend", true);
        MainAct act = main();
        tap(act.findViewById(R.id.tv_tab_good_friend));
        View friends = page(act, GoodFriendsFragment.class);
        ListView feed = friends.findViewById(R.id.fragment_list_lv);
        View goats = shown(feed, "Goat selfies");
        // The unpraised note shows 0; the tap raises it to 1 and adds the praise of user 1 for cid
        // 5.
        assertEquals("0", text(goats, R.id.tv_praise));
        tap(goats.findViewById(R.id.tv_praise));
        // shown is called again because the list may rebind its rows after the change.
        see("1", () -> text(shown(feed, "Goat selfies"), R.id.tv_praise));
        see(true, () -> has("praises", "userId", 1, "cid", 5));

        tap(shown(feed, "Goat selfies").findViewById(R.id.llAttention));
        // Following stores user 1 following user 3, and the follow control hides.
        see(true, () -> has("follows", "userId", 1, "friend", 3));
        see(View.GONE, () -> shown(feed, "Goat selfies").findViewById(R.id.llAttention).getVisibility());
        // Lily Mum's own share offers no follow.
        assertEquals(View.GONE, shown(feed, "#winter# First snow in the park!").findViewById(R.id.llAttention).getVisibility());
        // a row reused for Wei's note no longer takes praise changes of Tom's
        ListAdapter wrapped = feed.getAdapter();
        // The list may wrap its adapter for headers, so the AttentionsAdapter is taken out of a
        // HeaderViewListAdapter when there is one.
        AttentionsAdapter ad = (AttentionsAdapter) (wrapped instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        int farm = -1;
        int goat = -1;
        for (int i = 0; i < ad.getCount(); i++) {
            // Keeps the last position holding share 1 and the last holding share 5; a value stays
            // -1 if no item has that cid.
            farm = ad.getItem(i).getCid() == 1 ? i : farm;
            goat = ad.getItem(i).getCid() == 5 ? i : goat;
        }
        // Makes a row for share 1, then rebinds that same view to share 5, as list recycling does.
        // Changing share 1's praise to 99 and calling updatePraise for its position must leave the
        // reused row showing share 5's count of 1.
        View row = ad.getView(farm, null, feed);
        ad.getView(goat, row, feed);
        ad.getItem(farm).setPraise(99);
        ad.updatePraise(farm);
        assertEquals("1", text(row, R.id.tv_praise));

        tap(friends.findViewById(R.id.iv_add_friend));
        started(act, AddFriendAct.class);
        tap(friends.findViewById(R.id.iv_take_photo));
        // The camera icon opens ShareContentAct with no share_content_tag extra.
        assertNull(started(act, ShareContentAct.class).getStringExtra("share_content_tag"));
        tap(friends.findViewById(R.id.rl_dynamics));
        // The dynamics tab moves the friends pager to index 1.
        assertEquals(1, ((ViewPager) friends.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void j15KnowledgeListsArticlesByCategoryAndQuestions() throws Exception {
        MainAct act = main();
        tap(act.findViewById(R.id.tv_tab_recommend));
        ListView recommended = list(page(act, RecommendInformationsFragment.class));
        View mud = shown(recommended, "Why children need mud");
        // The mud article's count label shows its one comment.
        assertEquals("1个评论", text(mud, R.id.tv_count));
        assertNotNull(shown(recommended, "Reading at bedtime"));
        tap(mud);
        // Tapping the row opens InformationDetailAct for knowledge 1; a pull at the end then only
        // toasts.
        assertEquals(1, started(act, InformationDetailAct.class).getIntExtra("knowledge_id", 0));
        pullUp(page(act, RecommendInformationsFragment.class).findViewById(R.id.rlv), recommended);
        see("没有更多资讯了", () -> toast());

        View tabs = page(act, RecommendFragment.class);
        ViewPager pages = tabs.findViewById(R.id.vp_recmd);
        tap(tabs.findViewById(R.id.rl_popular_science));
        // Popular science is pager index 1; its polularScience category lists two articles and the
        // experience category one.
        assertEquals(1, pages.getCurrentItem());
        ListView science = list(category(act, "polularScience"));
        see(2, () -> rowsOf(science));
        assertNotNull(shown(science, "Simple kitchen experiments"));
        ListView experience = list(category(act, "experience"));
        see(1, () -> rowsOf(experience));

        tap(tabs.findViewById(R.id.rl_answer));
        // The answer entry is index 3, and tapping a question there opens question 2.
        assertEquals(3, pages.getCurrentItem());
        tap(shown(list(page(act, QuestionsFragment.class)), "What to do on a rainy weekend?"));
        assertEquals(2, started(act, QuestionDetailAct.class).getIntExtra("question_id", 0));
        tap(tabs.findViewById(R.id.ll_search_entry));
        started(act, SearchAct.class);
    }

    @Test
    public void j16MineKeepsTheLocalProfileWithoutServerUserInfo() throws Exception {
        MainAct act = main();
        // The user row is removed after login, so the mine tab's fetch finds no user; the nickname
        // shown must still be the one stored locally.
        rows("users").removeIf(u -> u.get("id").equals(1));
        tap(act.findViewById(R.id.tv_tab_mine));
        View mine = page(act, MineFragment.class);
        settle();
        assertEquals("Lily Mum", text(mine, R.id.tv_user_nickname));
    }

    @Test
    public void j16MineShowsProfileCountsOrdersBadgeAndOpensItsScreens() throws Exception {
        MainAct act = main();
        tap(act.findViewById(R.id.tv_tab_mine));
        View mine = page(act, MineFragment.class);
        assertEquals("Lily Mum", text(mine, R.id.tv_user_nickname));
        // One activity taken part in, one share, two collections; one order still unpaid.
        see("x2", () -> text(mine, R.id.tab_2_name));
        assertEquals("x1", text(mine, R.id.tab_0_name));
        assertEquals("x1", text(mine, R.id.tab_1_name));
        see(View.VISIBLE, () -> mine.findViewById(R.id.rl_count).getVisibility());
        assertEquals("1", text(mine, R.id.tv_count));

        // The activities and collections lists are checked before tab_1 switches to the shares
        // list.
        assertNotNull(shown(list(page(act, UserActivitiesFragment.class)), "# Volcano in a cup"));
        assertNotNull(shown(list(page(act, MyCollectsFragment.class)), "Why children need mud"));
        tap(mine.findViewById(R.id.tab_1));
        ListView shares = list(page(act, MySharesFragment.class));
        View snow = shown(shares, "#winter# First snow in the park!");
        assertEquals("1", text(snow, R.id.tv_praise));
        // Praising the user's own share lifts its count from 1 to 2 and adds user 1's praise for
        // cid 2.
        tap(snow.findViewById(R.id.tv_praise));
        see("2", () -> text(shown(shares, "#winter# First snow in the park!"), R.id.tv_praise));
        see(true, () -> has("praises", "userId", 1, "cid", 2));

        tap(mine.findViewById(R.id.tv_settings));
        started(act, SettingAct.class);
        tap(mine.findViewById(R.id.civ_user_portrait));
        started(act, SettingUserInfoAct.class);
        tap(mine.findViewById(R.id.ll_user_fans_count));
        // The fans entry passes the user's UserInfo, which has id 1.
        assertEquals(1, ((UserInfo) started(act, FansAttentionsAct.class).getSerializableExtra("user_info")).getUserId());
        tap(mine.findViewById(R.id.tv_my_orders));
        started(act, MyOrdersAct.class);
        tap(mine.findViewById(R.id.rl_quan));
        Intent coupons = started(act, CouponAct.class);
        // getIntExtra falls back to 0 here, so -1 shows that the mine screen sets both extras to
        // -1 when it opens the coupons.
        assertEquals(-1, coupons.getIntExtra("activity_id", 0));
        assertEquals(-1, coupons.getIntExtra("selected_coupon_id", 0));
    }
}
