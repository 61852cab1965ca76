/*
 * Runs the app's Acts for activity detail, activity lists, suppliers, search and cities. Each test
 * logs in through LoginAct, opens a screen through ActivityNavigator or a tap, and uses opened()
 * to build the last Act started from the current one. It then calls settle() so the server's
 * answers arrive, and asserts on views, toasts and the rows the server has stored. Taps go through
 * tap(), which resets ClickThrottle first, so taps in quick succession are not dropped.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.ActivityOrderAct;
import com.elderex.qjy.controller.ActivityTaskAct;
import com.elderex.qjy.controller.ActivityTravelNotesAct;
import com.elderex.qjy.controller.DevelopedCitysAct;
import com.elderex.qjy.controller.IntelligentActivitiesAct;
import com.elderex.qjy.controller.SearchAct;
import com.elderex.qjy.controller.SubjectActivitiesAct;
import com.elderex.qjy.controller.SupplierDetailAct;
import com.elderex.qjy.controller.TopicActivitiesAct;
import com.elderex.qjy.controller.TypeSearchAct;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.SearchInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J17-J24: activity detail, activity lists, supplier, search and cities. */
public class ActivitiesJobsTest extends ActivitiesJobsBase {

    /** A list page's rows open the detail of the row's activity. */
    void opensDetail(Activity act, ListView lv, int i, String name) throws Exception {
        // row() adds the header count, so i counts data rows only; the tap must start an
        // ActivityDetailAct, or opened() fails.
        tap(row(lv, i));
        assertTrue(text(opened(act, ActivityDetailAct.class).getWindow().getDecorView(), R.id.tv_activity_name).contains(name));
    }

    /**
     * Each step builds on the one before: collect, then uncollect, then join, then the supplier
     * link, then a second detail and a share from it.
     */
    @Test
    public void activityDetailCollectsJoinsAndLinks() throws Exception {
        // Uses the second seeded user, so the server rows checked below carry userId 2.
        ActivityDetailAct act = detail(logIn("13800000002", "abc123"), 2);
        View root = act.getWindow().getDecorView();
        assertTrue(text(root, R.id.tv_activity_name).contains("Volcano in a cup"));
        assertEquals("1人参与", text(root, R.id.tv_count));
        assertEquals("参与活动", text(root, R.id.tv_action));
        tap(act.findViewById(R.id.iv_button3));
        settle();
        assertEquals("已收藏", toast());
        // The boxed 2 in equals is an Integer, so this matches only if the server stores ids as
        // Integer; a Long 2 would compare false.
        assertTrue(rows(server, "collects").stream().anyMatch(c -> c.get("userId").equals(2) && c.get("cid").equals(2)));
        tap(act.findViewById(R.id.iv_button3));
        settle();
        assertEquals("已取消收藏", toast());
        assertTrue(rows(server, "collects").stream().noneMatch(c -> c.get("userId").equals(2) && c.get("cid").equals(2)));
        // online: joining opens the task board
        tap(act.findViewById(R.id.tv_action));
        settle();
        // Joining a not-yet-joined online activity starts ActivityTaskAct, and the same detail
        // screen then relabels its action button.
        opened(act, ActivityTaskAct.class);
        assertTrue(rows(server, "partakes").stream().anyMatch(p -> p.get("userId").equals(2) && p.get("activityId").equals(2)));
        assertEquals("开始任务", text(root, R.id.tv_action));
        // supplier and travel notes
        tap(act.findViewById(R.id.iv_user_portrait_view));
        // Read straight from the queue of started intents, without building the supplier Act. This
        // must come before detail() below, because opened() drains every pending intent of the Act
        // it is given.
        assertEquals(2, shadowOf(act).getNextStartedActivity().getIntExtra("supplier_id", 0));
        // Opens activity 1 from the first detail, so the share below reports cid 1.
        ActivityDetailAct farm = detail(act, 1);
        tap(farm.findViewById(R.id.tv_more));
        opened(farm, ActivityTravelNotesAct.class);
        // sharing a loaded detail reports the share to the server
        tap(farm.findViewById(R.id.iv_button2));
        // The share choice lives in a popup window rather than in the Act, so the popup is reached
        // through the application's shadow.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearLayout_share_platform_wechat));
        settle();
        // The statistics row proves the share reached the server, with the content type set to
        // activity.
        assertTrue(rows(server, "statistics").stream().anyMatch(x -> x.get("cid").equals(1) && "activity".equals(x.get("contentType"))));
    }

    @Test
    public void offlineActivityWithUnpaidOrderOpensTheOrder() throws Exception {
        ActivityDetailAct act = detail(logIn("13800000001", "123456"), 1);
        tap(act.findViewById(R.id.tv_action));
        settle();
        // For activity 1 the first user has an unpaid order, so the action button opens the order
        // instead of joining.
        ActivityOrderAct order = opened(act, ActivityOrderAct.class);
        assertEquals("取消订单", text(order.getWindow().getDecorView(), R.id.refundapply));
        // texts() separates TextViews with "|", so this whole string must sit inside a single
        // TextView.
        assertTrue(texts(order.getWindow().getDecorView()).contains("订单总额：¥160.0"));
    }

    @Test
    public void sharingWithoutALoadedDetailSaysSo() throws Exception {
        // an id the server does not know: the detail comes back without an activity
        ActivityDetailAct act = detail(logIn("13800000001", "123456"), 99);
        // The missing activity is reported in a dialog, while the Act itself stays open for the
        // share attempt.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("活动不存在"));
        tap(act.findViewById(R.id.iv_button2));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearLayout_share_platform_wechat));
        assertEquals("无活动信息", toast());
    }

    @Test
    public void educationActivitiesFilterByAge() throws Exception {
        Activity from = logIn("13800000001", "123456");
        // The Education is built in the test, so the list asks the server for the activities of
        // did 2.
        Education art = new Education();
        art.setDid(2);
        art.setName("Art");
        art.setColor("#ff9800");
        art.setLogo("e/2.png");
        ActivityNavigator.openIntelligentActivities(from, art);
        IntelligentActivitiesAct act = opened(from, IntelligentActivitiesAct.class);
        ListView lv = act.findViewById(R.id.lv);
        TextView filter = act.findViewById(R.id.tv_age_filter);
        assertEquals(2, rowCount(lv));
        tap(filter);
        ListView ages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // getView makes a fresh row from the popup's adapter; index 1 is the second age range,
        // shown afterwards as the filter text.
        tap(ages.getAdapter().getView(1, null, ages));
        settle();
        assertEquals("7~10岁", filter.getText().toString());
        assertEquals(1, rowCount(lv));
        opensDetail(act, lv, 0, "Farm day");

        // a range picked while a page loads: the list is laid out at a new size before the reply, and the old page is dropped
        loadMore((RefreshListView) act.findViewById(R.id.rlv_intelligent_activities));
        tap(filter);
        tap(ages.getAdapter().getView(1, null, ages));
        // The resize happens before settle(), so the layout change comes while the old page's
        // reply is still outstanding.
        lv.layout(0, 0, 480, lv.getHeight() + 100);
        settle();
        // Still one row, from the new range only; the late page added none, and the load-more
        // state has been cleared.
        assertEquals(1, rowCount(lv));
        assertFalse(((RefreshListView) act.findViewById(R.id.rlv_intelligent_activities)).isLoading());
    }

    @Test
    public void subjectActivities() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openSubjectActivities(from, 1);
        SubjectActivitiesAct act = opened(from, SubjectActivitiesAct.class);
        ListView lv = act.findViewById(R.id.lv);
        // Adapter position 0 is the header, which rowCount() leaves out.
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("Winter outdoors", text(header, R.id.tv1));
        assertEquals(2, rowCount(lv));
        opensDetail(act, lv, 0, "Snow painting");
    }

    @Test
    public void topicActivities() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openTopicActivities(from, 2);
        TopicActivitiesAct act = opened(from, TopicActivitiesAct.class);
        ListView lv = act.findViewById(R.id.lv);
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("Kitchen science", text(header, R.id.tvName));
        assertEquals("6-12岁", text(header, R.id.tvAge));
        assertEquals("Science", text(header, R.id.tvEducation));
        assertEquals(1, rowCount(lv));
        opensDetail(act, lv, 0, "Volcano in a cup");
    }

    @Test
    public void supplierDetailWithActivities() throws Exception {
        ActivityDetailAct farm = detail(logIn("13800000001", "123456"), 3);
        tap(farm.findViewById(R.id.iv_user_portrait_view));
        SupplierDetailAct act = opened(farm, SupplierDetailAct.class);
        ListView lv = act.findViewById(R.id.lv);
        View header = lv.getAdapter().getView(0, null, lv);
        assertEquals("Green Farm", text(header, R.id.tv1));
        assertEquals("farm", text(header, R.id.tv2));
        assertEquals(2, rowCount(lv));
        // Data row 1 sits at adapter position headers + 1; it starts the detail with the supplier
        // flag and activity id 1.
        tap(row(lv, 1));
        Intent back = shadowOf(act).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("is_from_supplier", false));
        assertEquals(1, back.getIntExtra("activity_id", 0));
    }

    @Test
    public void searchGroupsResultsAndOpensOneTypeSearch() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openSearch(from);
        SearchAct act = opened(from, SearchAct.class);
        type(act, R.id.et_search, "a");
        settle();
        ExpandableListView elv = act.findViewById(R.id.elv_list);
        assertEquals(View.VISIBLE, elv.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ll_before).getVisibility());
        ExpandableListAdapter ad = elv.getExpandableListAdapter();
        StringBuilder groups = new StringBuilder();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            groups.append(((SearchInfo) ad.getGroup(g)).getName());
        }
        // Group names are joined in adapter order, so this also fixes the order of the four
        // groups.
        assertEquals("用户资讯活动问答", groups.toString());
        // Group 2 has two results and a third "more" child, built below as the last child at index
        // 2.
        assertEquals(3, ad.getChildrenCount(2));
        // a finger on an activity's title lands on its row, which opens the activity
        View first = ad.getChildView(2, 0, false, null, elv);
        View row = first.findViewById(R.id.tv_search_product_title);
        // Walks up from the title to the nearest ancestor with a click listener, because the title
        // view itself has none.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tap(row);
        opened(act, ActivityDetailAct.class);
        View more = ad.getChildView(2, 2, true, null, elv);
        assertEquals("查看更多相关活动", text(more, R.id.tv_more));
        tap(more.findViewById(R.id.tv_more));
        TypeSearchAct type = opened(act, TypeSearchAct.class);
        PullToRefreshListView plv = type.findViewById(R.id.plv);
        // The result list of the one-type search shows 3 rows, and a pull-to-refresh finds no
        // further page.
        assertEquals(3, rowCount(plv.getRefreshableView()));
        pull(plv);
        settle();
        assertEquals("无更多活动信息", toast());
        // Emptying the search box hides the results and shows the starting view again.
        type(act, R.id.et_search, "");
        settle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_before).getVisibility());
        assertEquals(View.GONE, elv.getVisibility());
    }

    @Test
    public void developedCities() {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openDevelopedCitys(from);
        DevelopedCitysAct act = opened(from, DevelopedCitysAct.class);
        // Checks only that this text appears inside one TextView anywhere on the screen.
        assertTrue(texts(act.getWindow().getDecorView()).contains("目前已开通北京"));
    }
}
