/*
 * Drives the My orders and order-detail screens under Robolectric against the stub server,
 * checking both the screens and the server's order rows. Each test logs in, opens a screen through
 * the app's own navigator or taps, and follows the started activity with the base class helpers.
 * `orderLists` finds the order lists by walking the window's view tree, and `order` reads one row
 * of the server's orders table so a test can compare what the screen did with what the server now
 * holds. The cancel and pay tests change server rows, so they assert on status values after
 * `settle()` has let the pending work finish.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.controller.ActivityOrderAct;
import com.elderex.qjy.controller.MyOrdersAct;
import com.elderex.qjy.controller.PayAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs J29-J31: paying (unpaid stand-in), order detail and my orders. */
public class BookingJobsOrdersTest extends ActivitiesJobsBase {

    /**
     * Collects every ListView under `v` depth first, in child order, so a list inside another
     * branch comes after the lists of earlier siblings. It does not descend into a ListView's own
     * rows. It adds to the caller's list and returns nothing.
     */
    static void lists(View v, List<ListView> into) {
        if (v instanceof ListView) {
            into.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** The order lists of My orders: unpaid first, then paid. */
    static List<ListView> orderLists(Activity act) {
        List<ListView> out = new ArrayList<>();
        // Starting at the decor view covers the whole window, so lists in the title bar or in
        // nested layouts are found too.
        lists(act.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Finds the server's order row by `orderId`. The comparison is the row value's `equals`
     * against a boxed `Integer`, so an id stored as another number type would not match. When no
     * row matches, `get()` throws `NoSuchElementException` instead of returning null.
     */
    Map order(int id) throws Exception {
        return rows(server, "orders").stream().filter(o -> o.get("orderId").equals(id)).findFirst().get();
    }

    @Test
    public void myOrdersListsUnpaidAndPaidAndOpensAnOrder() throws Exception {
        Activity from = logIn("13800000002", "abc123");
        ActivityNavigator.openMyOrders(from);
        MyOrdersAct act = opened(from, MyOrdersAct.class);
        List<ListView> lists = orderLists(act);
        // This user has no unpaid orders, so the first list is empty and the screen shows its
        // empty-list tip text instead.
        assertEquals(0, rowCount(lists.get(0)));
        assertTrue(texts(act.getWindow().getDecorView()).contains("暂无订单信息"));
        // The paid list is taken as the last list found, following the unpaid-then-paid order that
        // `orderLists` documents.
        ListView paid = lists.get(lists.size() - 1);
        assertEquals(1, rowCount(paid));
        // Loading more on the list's `RefreshListView` parent, with only one paid order on the
        // server, must end in the toast saying there are no more orders.
        loadMore((RefreshListView) paid.getParent());
        settle();
        assertEquals("没有更多订单了", toast());
        tap(row(paid, 0).findViewById(R.id.tv_detail));
        settle();
        ActivityOrderAct order = opened(act, ActivityOrderAct.class);
        // For a paid order the shared `refundapply` button reads as a refund request; the cancel
        // test shows the same button labelled as cancel for an unpaid order.
        assertEquals("申请退款", text(order.getWindow().getDecorView(), R.id.refundapply));
        assertTrue(texts(order.getWindow().getDecorView()).contains("订单总额：¥265.0"));
        assertTrue(texts(order.getWindow().getDecorView()).contains("¥260.0/family × 1"));
    }

    @Test
    public void cancellingAnUnpaidOrderUpdatesServerAndList() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openMyOrders(from);
        MyOrdersAct act = opened(from, MyOrdersAct.class);
        ListView unpaid = orderLists(act).get(0);
        assertEquals(1, rowCount(unpaid));
        tap(row(unpaid, 0).findViewById(R.id.tv_detail));
        settle();
        ActivityOrderAct order = opened(act, ActivityOrderAct.class);
        // The same `refundapply` button shows the cancel label for an unpaid order, and tapping it
        // cancels instead of asking for a refund.
        assertEquals("取消订单", text(order.getWindow().getDecorView(), R.id.refundapply));
        tap(order.findViewById(R.id.refundapply));
        settle();
        // After cancelling, order 2 must be cancelled on the server, the detail screen must close,
        // and the unpaid list on the still-open My orders screen must have dropped its row.
        assertEquals("cancel", order(2).get("status"));
        assertTrue(order.isFinishing());
        assertEquals(0, rowCount(unpaid));
    }

    @Test
    public void paidOrderShowsRefundInformation() throws Exception {
        Activity from = logIn("13800000002", "abc123");
        ActivityNavigator.openMyOrders(from);
        MyOrdersAct act = opened(from, MyOrdersAct.class);
        List<ListView> lists = orderLists(act);
        tap(row(lists.get(lists.size() - 1), 0).findViewById(R.id.tv_detail));
        settle();
        ActivityOrderAct order = opened(act, ActivityOrderAct.class);
        // On a paid order the button opens a dialog instead of starting an activity, so the latest
        // dialog's text is checked for the order number and the contact number.
        tap(order.findViewById(R.id.refundapply));
        settle();
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("订单号：QJY202612010001") && dialog.contains("010-5550001"));
    }

    @Test
    public void payingAnOrderStaysUnpaid() throws Exception {
        // Opens the detail of activity 1; this user already has unpaid order 2, which the last
        // assertion reads back.
        Activity detail = detail(logIn("13800000001", "123456"), 1);
        tap(detail.findViewById(R.id.tv_action));
        settle();
        ActivityOrderAct order = opened(detail, ActivityOrderAct.class);
        tap(order.findViewById(R.id.tv_activity_pay));
        // Robolectric records the started activity but does not run it, so the pay screen is built
        // from that same intent.
        Intent payIntent = shadowOf(order).getNextStartedActivity();
        PayAct pay = start(PayAct.class, payIntent);
        assertTrue(text(pay.getWindow().getDecorView(), R.id.total_price_text).contains("¥160.0"));
        tap(pay.findViewById(R.id.contact_btn));
        // The charge is fetched in the background, so the test polls until the pay screen has
        // started its next activity before reading it.
        waitFor("the charge", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.elderex.qjy.wxapi.WXPayEntryActivity", wx.getComponent().getClassName());
        String charge = wx.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // The screen showed 160.0, and the charge JSON carries the same amount as 16000, that is
        // in hundredths.
        assertTrue(charge, charge.contains("\"amount\":16000"));
        // The payment entry activity named in the intent is built and set up, and its result code
        // and intent are fed back to the pay screen as if it had returned.
        Activity stand = Robolectric.buildActivity(com.elderex.qjy.wxapi.WXPayEntryActivity.class, wx).setup().get();
        shadowOf(pay).receiveResult(wx, shadowOf(stand).getResultCode(), shadowOf(stand).getResultIntent());
        // That returned result leads the pay screen to show the cancelled-payment toast and stay
        // open. Order 2 keeps its `paying` status on the server.
        assertEquals("取消支付", toast());
        assertTrue(!pay.isFinishing());
        assertEquals("paying", order(2).get("status"));
    }
}
