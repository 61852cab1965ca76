/*
 * Shows the user's orders, filtered by a status, in a list with pull-down refresh and load-more
 * paging. The tag 911 result carries a Bundle with "order_status"; storing it and calling inits
 * wires the list and starts the first load. getMyOrdersList posts a request under tag 64 after a
 * delay. onResult and onError for tag 64 then replace or extend mOrders and stop the matching
 * progress indicator. Tapping an order fetches its detail under tag 70, the pay button opens
 * PayAct, and EventBus events either drop an order or reload the list.
 */
package com.elderex.qjy.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.OrderActionListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.IndexValue;
import com.elderex.qjy.common.event.LevelValue;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.controller.PayAct;
import com.elderex.qjy.data.req.GetActivityOrderDetail;
import com.elderex.qjy.data.req.GetMyOrdersList;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.OrderInfo;
import com.elderex.qjy.view.adapter.MyOrdersAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyOrdersFragmentView extends BaseUiFragmentView implements RetryListener {

    @ViewInject(id = R.id.id_7f090167)
    private RefreshListView mRlv;

    @ViewInject(id = R.id.id_7f090168)
    private ListView mLv;
    private MyOrdersAdapter mAdapter;
    private List<OrderInfo> mOrders = new ArrayList<OrderInfo>();
    private Handler mHandler = new Handler();
    /**
     * Set to 0 and sent as maxId only on a refresh; nothing reads it back afterwards.
     */
    int mMaxId;
    /**
     * Order id of the last order in mOrders, used as the paging cursor for "history" requests and
     * reset to 0 on refresh.
     */
    int mMinId;
    /**
     * Direction of the pending tag 64 request; tells onResult and onError whether to replace or
     * append and which indicator to stop.
     */
    boolean mIsPullDownToRefresh;
    /**
     * 是否有订单列表请求未返回
     */
    boolean mIsRequesting;
    String mOrderStatus;
    /**
     * The order last tapped; the tag 70 result reads its educations and cover when the detail
     * reply arrives.
     */
    OrderInfo currentOrderInfo;

    private OrderActionListener mOnOrderClickListener = new OrderActionListener() {
        @Override
        public void onOrderClick(OrderInfo order) {
            currentOrderInfo = order;
            GetActivityOrderDetail getOrderDetail = new GetActivityOrderDetail();
            getOrderDetail.setOrderId(currentOrderInfo.getOrderId());
            // The reply is handled in onResult case 70, which opens the detail screen for
            // currentOrderInfo.
            request(70, getOrderDetail);
        }

        @Override
        public void onPayClick(OrderInfo order) {
            currentOrderInfo = order;
            Intent i = new Intent(mActivity, PayAct.class);
            i.putExtra("activity_order_id", currentOrderInfo.getOrderId());
            i.putExtra("activity_id", currentOrderInfo.getActivityId());
            i.putExtra("activity_travel_prices", currentOrderInfo.getPrice());
            i.putExtra("refund_tel", currentOrderInfo.getRefundTel());
            mFragement.startActivity(i);
        }
    };

    public MyOrdersFragmentView(AbsFragment fragment) {
        super(fragment);
        EventBus.getDefault().register(this);
    }

    /**
     * 获取我的订单列表
     */
    final void getMyOrdersList(final boolean isPullDownToRefresh) {
        // The request goes out 500 ms later. Only one request is pending at a time, so
        // mIsPullDownToRefresh matches the request whose reply arrives.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A gesture made while a request is pending only stops its own indicator, so it
                // does not keep spinning; the pending reply stops its own indicator later.
                if (mIsRequesting) {
                    if (isPullDownToRefresh) {
                        mRlv.setRefreshing(false);
                    } else {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetMyOrdersList getMyOrders = new GetMyOrdersList();
                getMyOrders.setStatus(mOrderStatus);
                // Page size for both refresh and load-more.
                getMyOrders.setCount(18);

                // Refresh zeroes the cursors and asks for "update" from maxId 0. Load-more asks
                // for "history" from the last shown id. For example, if the last order shown has
                // id 120, the next page is requested with maxId 120.
                if (isPullDownToRefresh) {
                    mMaxId = mMinId = 0;
                    getMyOrders.setOperate("update");
                    getMyOrders.setMaxId(mMaxId);
                } else {
                    getMyOrders.setOperate("history");
                    getMyOrders.setMaxId(mMinId);
                }

                request(64, getMyOrders);

            }
        }, 500);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_7f0300bc;
    }

    private void inits() {
        mRlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyOrdersList(true);
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getMyOrdersList(false);
            }
        });

        mRlv.attachListView(mLv);

        mAdapter = new MyOrdersAdapter(mActivity, mOrders,
                R.layout.layout_7f03008a, mOnOrderClickListener);
        mLv.setAdapter(mAdapter);

        // The loading state stays until the first reply calls cancelLoading or customMsg, or an
        // error page replaces it.
        loading();
        getMyOrdersList(true);
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRlv = null;
        mLv = null;
        mOrders = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
        // Drops pending delayed request runnables, which would otherwise run after mRlv has been
        // set to null.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onError(int tag, ErrorBean error) {
        super.onError(tag, error);
        switch (tag) {
        case 64:
            mIsRequesting = false;
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }
            // The full error page, with this view as retry listener, appears only when no orders
            // are shown; if orders are already listed, they stay visible.
            if (ListUtil.isEmpty(mOrders)) {
                loadError(tag, error.getCode(), this);
            }
            break;
            
        case 70:
            AppHelper.showMessageIfNeeded(mActivity, error);
            break;
        }
    }

    /**
     * The event's level carries an order id.
     */
    public void onEventMainThread(LevelValue levelValue) {
        int orderId = levelValue.getLevel();
        for (OrderInfo orderInfo : mOrders) {
            if (orderInfo.getOrderId() == orderId) {
                // Removing inside the for-each is followed at once by break; iterating on after
                // the removal would throw ConcurrentModificationException.
                mOrders.remove(orderInfo);
                if (ListUtil.isEmpty(mOrders)) {
                    customMsg("暂无订单信息");
                } else {
                    refresh();
                }
                break;
            }
        }
    }

    /**
     * Any IndexValue event reloads the list from the first page.
     */
    public void onEventMainThread(IndexValue indexValue) {
        getMyOrdersList(true);
    }

    @Override
    protected void onResult(int tag, DataResponse response) {
        switch (tag) {

        case 911:
            Bundle bundle = (Bundle) response.getData();

            // The status must be set before inits, because inits triggers the first request, which
            // sends mOrderStatus.
            mOrderStatus = bundle.getString("order_status");
            inits();
            break;

        case 64:
            mIsRequesting = false;
            List<OrderInfo> orders = (List<OrderInfo>) response.getData();
            if (mIsPullDownToRefresh) {
                mOrders.clear();
                if (!ListUtil.isEmpty(orders)) {
                    mOrders.addAll(orders);
                    // Moves the cursor to the last order now shown, so the next load-more
                    // continues after it.
                    mMinId = mOrders.get(mOrders.size() - 1).getOrderId();
                    cancelLoading();
                    refresh();
                } else {
                    // An empty refresh shows a message in place of the list; an empty load-more
                    // only shows a toast and keeps the list.
                    customMsg("暂无订单信息");
                }
            } else {
                if (!ListUtil.isEmpty(orders)) {
                    mOrders.addAll(orders);
                    mMinId = mOrders.get(mOrders.size() - 1).getOrderId();
                    cancelLoading();
                    refresh();
                } else {
                    ToastUtil.showBottomToast(mActivity, "没有更多订单了");
                }
            }
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }
            break;
            
        case 70:
            ActivityOrderLocal orderDetail = (ActivityOrderLocal) response.getData();
            // Combines the tapped order's educations and cover with the fetched detail.
            ActivityNavigator.openActivityOrder(mActivity, currentOrderInfo.getEducations(), currentOrderInfo.getCover(), orderDetail);
            break;

        }
    }

    @Override
    public void onRetry(int tag) {
        switch (tag) {
        case 64:
            // A retry always reloads from the first page.
            getMyOrdersList(true);
            break;
        }
    }
}
