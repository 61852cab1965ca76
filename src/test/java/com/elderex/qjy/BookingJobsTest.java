/*
 * Walks the booking of an offline activity from its detail screen: choosing a date and a package,
 * adding people, applying coupons and insurance, then the order confirmation and, for a free
 * activity, joining without paying. `booking` and `confirmation` give each test a fresh booking
 * screen or confirmation screen. `day`, `people` and `total` work on that screen's calendar,
 * people rows and total price. Prices are checked on the screen and then in the intent extras or
 * the server's orders table. The people taps each wait for `settle()` because prices arrive after
 * each change.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.elderex.qjy.controller.ActivityPayAct;
import com.elderex.qjy.controller.ActivityTravelUpAct;
import com.elderex.qjy.controller.CouponAct;
import com.elderex.qjy.controller.InsuranceTipDialogAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.PropTipDialogAct;

import java.util.Map;

import org.junit.Test;

/** Jobs J25-J28: booking an offline activity, tips, coupons and the order confirmation. */
public class BookingJobsTest extends ActivitiesJobsBase {

    /** Ann (no orders, two coupons) opens the booking of the farm day from its detail. */
    ActivityTravelUpAct booking() throws Exception {
        // Logs in as the user with no orders and two coupons, and opens the booking screen of
        // activity 1 through its action button; `settle()` lets the detail's pending work finish
        // before the booking screen is looked up.
        Activity detail = detail(logIn("13800000005", "123456"), 1);
        tap(detail.findViewById(R.id.tv_action));
        settle();
        return opened(detail, ActivityTravelUpAct.class);
    }

    /** Taps a day of the shown month in the booking calendar. */
    static void day(Activity up, String day) throws Exception {
        // Only the flipper's current child is searched, so a day in another month is never found.
        // Each cell is built fresh by the adapter rather than read from the laid-out grid. That
        // works because the cell's click listener is set when the view is built.
        GridView grid = (GridView) ((ViewFlipper) up.findViewById(R.id.viewFlipper)).getCurrentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // A day must show the given number and also have a click listener on its `ll` layout,
            // so unbookable days and padding cells that repeat a number are passed over. The first
            // match is tapped, and if none is found the test fails with an `AssertionError`.
            if (day.equals(text(cell, R.id.day_number)) && cell.findViewById(R.id.ll).hasOnClickListeners()) {
                tap(cell.findViewById(R.id.ll));
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Adds people to the package's rows: n[i] more for row i, letting each new price come in. */
    void people(Activity up, int... n) throws Exception {
        // Row `i` of this layout is package row `i` (in the tests, adults then children).
        // `people(up, 2, 2)` makes four taps in all: two on row 0, then two on row 1.
        LinearLayout rows = up.findViewById(R.id.ll_travel_up_peoples);
        for (int i = 0; i < n.length; i++) {
            for (int k = 0; k < n[i]; k++) {
                tap(rows.getChildAt(i).findViewById(R.id.increase_button));
                // Settling after every single tap lets the repriced total arrive before the next
                // tap, so the counts and totals asserted later match the final state.
                settle();
            }
        }
    }

    static String total(Activity up) {
        return text(up.getWindow().getDecorView(), R.id.tv_all_prices);
    }

    /** Ann's booking of 2 adults and 2 children with one insurance, next to the order confirmation. */
    ActivityPayAct confirmation() throws Exception {
        // The same 2 adults and 2 children on day 9 with one insurance come to 320 - 64 + 5 = 261
        // with the best coupon, the price the confirmation test reads back from the server. The
        // prop-bag offer is ticked so the costs list has the prop row.
        ActivityTravelUpAct up = booking();
        day(up, "9");
        people(up, 2, 2);
        tap(up.findViewById(R.id.iv_travel_insurance_count_add));
        tap(up.findViewById(R.id.iv_travel_prop_cb_offer));
        tap(up.findViewById(R.id.tv_travel_up_next));
        return opened(up, ActivityPayAct.class);
    }

    @Test
    public void bookingPricesWithTheBestAndAChosenCoupon() throws Exception {
        ActivityTravelUpAct up = booking();
        tap(up.findViewById(R.id.tv_travel_up_next));
        // The next button checks in this order: date, then activity, then people. Each tap here is
        // made with only the earlier items set, and each must be refused with its own toast.
        assertEquals("请选择日期", toast());
        // Day 23 is a date without the wanted package, so even with a date chosen the next step
        // still asks for an activity.
        day(up, "23");
        tap(up.findViewById(R.id.tv_travel_up_next));
        assertEquals("请选择活动", toast());
        day(up, "9");
        tap(up.findViewById(R.id.tv_travel_up_next));
        assertEquals("请选择出现人数", toast());
        // 2 adults at 100 and 2 children at 60: 320, the best coupon (20% off) takes 64
        people(up, 2, 2);
        // The best coupon is applied automatically: 2 × 100 + 2 × 60 = 320, and 20% off takes 64,
        // leaving 256.0.
        assertEquals("20% off", text(up.getWindow().getDecorView(), R.id.tv_coupon));
        assertTrue(total(up), total(up).contains("¥256.0"));
        tap(up.findViewById(R.id.iv_travel_insurance_count_add));
        // One insurance adds 5: 256 + 5 = 261.0.
        assertTrue(total(up), total(up).contains("¥261.0"));
        // choosing the 20 off coupon instead
        tap(up.findViewById(R.id.rl_coupon_chose));
        Intent pick = shadowOf(up).getNextStartedActivity();
        // The coupon picker is told which coupon is now selected, here id 5, the automatic 20%
        // coupon.
        assertEquals(5, pick.getIntExtra("selected_coupon_id", 0));
        CouponAct coupons = start(CouponAct.class, pick);
        ListView lv = coupons.findViewById(R.id.lv);
        assertEquals(2, rowCount(lv));
        tap(row(lv, 0));
        tap(coupons.findViewById(R.id.btn_sure));
        // The coupon screen's result is handed back by hand, because Robolectric does not return
        // it on its own.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        settle();
        assertEquals("20 off", text(up.getWindow().getDecorView(), R.id.tv_coupon));
        // With the 20 off coupon instead: 320 - 20 + 5 = 305.0.
        assertTrue(total(up), total(up).contains("¥305.0"));
        tap(up.findViewById(R.id.tv_travel_up_next));
        Intent pay = shadowOf(up).getNextStartedActivity();
        assertEquals(ActivityPayAct.class.getName(), pay.getComponent().getClassName());
        // The extras carry the final price 305, four travellers, one insurance and the chosen
        // coupon id. The id is passed as the string "4", not an int.
        assertEquals(305.0, pay.getDoubleExtra("activity_travel_prices", 0), 0.001);
        assertEquals(4, pay.getIntExtra("activity_travel_count", 0));
        assertEquals(1, pay.getIntExtra("activity_travel_insurance_count", 0));
        assertEquals("4", pay.getStringExtra("coupon_id"));
    }

    @Test
    public void insuranceAndPropBagTips() throws Exception {
        ActivityTravelUpAct up = booking();
        tap(up.findViewById(R.id.tv_travel_insurance_hint));
        // Tapping the insurance hint opens a dialog-styled activity that shows the insurance name
        // and its description.
        InsuranceTipDialogAct tip = opened(up, InsuranceTipDialogAct.class);
        assertEquals("Accident cover", text(tip.getWindow().getDecorView(), R.id.prop_card_name));
        assertEquals("One day accident insurance|", texts(tip.findViewById(R.id.content_form)));
        // A second booking screen is opened here through `confirmation()`, which logs in again;
        // the earlier screen is not reused.
        ActivityPayAct pay = confirmation();
        ListView costs = pay.findViewById(R.id.lv_activity_pay_costs);
        View prop = null;
        // The prop row is the cost row whose text holds the prop-bag label. If several rows match,
        // the last one wins. If none matches, `prop` stays null and the tap below throws.
        for (int i = 0; i < rowCount(costs); i++) {
            View r = row(costs, i);
            if (texts(r).contains("活动道具包")) {
                prop = r;
            }
        }
        tap(prop.findViewById(R.id.tv_notice));
        PropTipDialogAct props = opened(pay, PropTipDialogAct.class);
        String shown = texts(props.findViewById(R.id.content_form));
        // The prop tip lists the bag's items together with a count of 2.
        assertTrue(shown, shown.contains("Seed bag") && shown.contains("Gloves") && shown.contains("2"));
    }

    @Test
    public void couponsRedeemAndExpired() throws Exception {
        // Tom (only an expired coupon) opens his coupons from the Mine tab.
        MainAct main = opened(logIn("13800000002", "abc123"), MainAct.class);
        tap(main.findViewById(R.id.tv_tab_mine));
        settle();
        tap(main.findViewById(R.id.rl_quan));
        CouponAct act = opened(main, CouponAct.class);
        ListView lv = act.findViewById(R.id.lv);
        assertEquals("暂无优惠券", text(act.getWindow().getDecorView(), R.id.tv_error_tip));
        assertEquals(View.GONE, lv.getVisibility());
        tap(act.findViewById(R.id.tv_exchange));
        // Redeeming with an empty code field is refused with a toast before any request is made.
        assertEquals("请输入优惠券兑换码", toast());
        type(act, R.id.et_coupon, "FARM90");
        tap(act.findViewById(R.id.tv_exchange));
        settle();
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(1, rowCount(lv));
        assertEquals("10% off farm", text(row(lv, 0), R.id.tv_coupon_name));
        // Redeeming the code moves coupon 3 to user 2 on the server, besides showing it in the now
        // visible list.
        assertEquals(2, rows(server, "coupons").stream().filter(c -> c.get("couponId").equals(3)).map(c -> c.get("userId")).findFirst().get());
        // The adapter's last entry is the link to expired coupons. It is built with `getView` and
        // clicked directly, not taken from the laid-out children.
        tap(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv));
        Activity expired = opened(act, com.elderex.qjy.controller.ExpiredCouponsAct.class);
        ListView old = expired.findViewById(R.id.lv);
        assertEquals(1, rowCount(old));
        assertEquals("3 off", text(row(old, 0), R.id.tv_coupon_name));
    }

    @Test
    public void orderConfirmationChecksContactsAndTravellers() throws Exception {
        ActivityPayAct pay = confirmation();
        View root = pay.getWindow().getDecorView();
        // The contact fields start filled with the logged-in user's name and phone.
        assertEquals("Ann Mum", text(root, R.id.tv_activity_pay_name));
        assertEquals("13800000005", text(root, R.id.tv_activity_pay_tel));
        // Clearing the contact name must block the order with the contact toast. With the name
        // restored, the next missing item is the traveller details.
        type(pay, R.id.tv_activity_pay_name, "");
        tap(pay.findViewById(R.id.tv_activity_pay_order));
        assertEquals("请输入联系人信息", toast());
        type(pay, R.id.tv_activity_pay_name, "Ann Mum");
        tap(pay.findViewById(R.id.tv_activity_pay_order));
        assertEquals("请输入出行人信息", toast());
        LinearLayout travellers = pay.findViewById(R.id.lv_activity_pay_people);
        // The confirmation shows one traveller row for this booking, and both name and ID number
        // must be filled before the order goes through.
        assertEquals(1, travellers.getChildCount());
        ((android.widget.TextView) travellers.getChildAt(0).findViewById(R.id.et_name)).setText("Ann");
        ((android.widget.TextView) travellers.getChildAt(0).findViewById(R.id.et_idcard)).setText("110101199001011234");
        tap(pay.findViewById(R.id.tv_activity_pay_order));
        settle();
        Intent payAct = shadowOf(pay).getNextStartedActivity();
        assertEquals(com.elderex.qjy.controller.PayAct.class.getName(), payAct.getComponent().getClassName());
        // The newest server order is taken as the one just placed: it is the last row of the
        // orders table.
        Map order = rows(server, "orders").get(rows(server, "orders").size() - 1);
        assertEquals(order.get("orderId"), payAct.getIntExtra("activity_order_id", 0));
        assertEquals("paying", order.get("status"));
        // The order is stored with the 261 confirmation price (320 - 64 + 5) and left `paying`.
        // The pay screen gets the same order id and price.
        assertEquals(261.0, ((Number) order.get("price")).doubleValue(), 0.001);
        assertEquals(261.0, payAct.getDoubleExtra("activity_travel_prices", 0), 0.001);
    }

    /** Taps the first bookable day of the one-day calendar's shown month, if it has one. */
    static boolean pickDate(Activity up) throws Exception {
        // Unlike `day`, this ignores the day number. It taps the first cell whose calendar layout
        // has a click listener, and returns false when the shown month has none.
        GridView grid = (GridView) ((ViewFlipper) up.findViewById(R.id.viewFlipper)).getCurrentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_travel_calendar_layout);
            if (cell.hasOnClickListeners()) {
                tap(cell);
                return true;
            }
        }
        return false;
    }

    @Test
    public void freeOneDayBookingJoinsWithoutPaying() throws Exception {
        // Activity 3 is free and has a single date, which the test has to search for month by
        // month.
        Activity detail = detail(logIn("13800000005", "123456"), 3);
        tap(detail.findViewById(R.id.tv_action));
        settle();
        ActivityTravelUpAct up = opened(detail, ActivityTravelUpAct.class);
        tap(up.findViewById(R.id.tv_check_activity_go_bat));
        assertEquals("请选择活动", toast());
        // the calendar opens on this month; the one date (2027-01-10) may lie months ahead
        for (int month = 0; !pickDate(up) && month < 12; month++) {
            tap(up.findViewById(R.id.ivNextMonth));
        }
        tap(up.findViewById(R.id.tv_check_activity_go_bat));
        // With a date but no children the order is refused with the toast that at least one child
        // must be booked. One added child is enough to go on.
        assertEquals("最少1位儿童起订", toast());
        tap(up.findViewById(R.id.btn_check_activity_children_add));
        tap(up.findViewById(R.id.tv_check_activity_go_bat));
        ActivityPayAct pay = opened(up, ActivityPayAct.class);
        // For a free activity the confirm button shows the sign-up label, and tapping it goes
        // straight to the task screen instead of a pay screen.
        assertEquals("报名", text(pay.getWindow().getDecorView(), R.id.tv_activity_pay_order));
        tap(pay.findViewById(R.id.tv_activity_pay_order));
        settle();
        opened(pay, com.elderex.qjy.controller.ActivityTaskAct.class);
        Map order = rows(server, "orders").get(rows(server, "orders").size() - 1);
        // The newest order is stored as `payment` for activity 3, and a `partakes` row links user
        // 5 to it.
        assertEquals("payment", order.get("status"));
        assertEquals(3, order.get("activityId"));
        assertTrue(rows(server, "partakes").stream().anyMatch(p -> p.get("userId").equals(5) && p.get("activityId").equals(3)));
    }
}
