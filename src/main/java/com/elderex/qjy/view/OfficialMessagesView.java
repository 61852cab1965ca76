/*
 * Shows a paged, pull-to-refresh list of official notifications. setupView attaches the refresh
 * and load-more listeners to the list, adds a fixed-height header and issues the first fetch.
 * getOfficialMessagesList sends request 46 after a delay, and onResult and onError for that code
 * merge each page into mOfficialMessages and stop the matching spinner. mBeginTime and mEndTime
 * keep the outer time bounds received so far and serve as the cursors for "history" and "update"
 * requests.
 */
package com.elderex.qjy.view;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetOfficialMessagesList;
import com.elderex.qjy.data.res.OfficialMessages;
import com.elderex.qjy.data.res.OfficialNotification;
import com.elderex.qjy.view.adapter.OfficialMessagesAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficialMessagesView extends BaseFloatTitleView implements RetryListener {
    @ViewInject(id = R.id.rlvTravel)
    private RefreshListView mRlv;

    @ViewInject(id = R.id.lvNearby)
    private ListView mLv;

    /**
     * Loaded notifications: pull-down pages go to the front and load-more pages to the end.
     */
    private List<OfficialNotification> mOfficialMessages = new ArrayList<OfficialNotification>();

    private OfficialMessagesAdapter mAdapter;

    private Handler mHandler = new Handler();

    /**
     * Lowest beginTime seen on a non-empty page, 0 before the first; used as the "history" cursor.
     */
    long mBeginTime;

    /**
     * Highest endTime seen on a non-empty page, 0 before the first; used as the "update" cursor.
     */
    long mEndTime;

    /**
     * Set when the delayed request fires, then read by the result and error handlers to choose
     * between prepend and append and between the refresh and load spinners.
     */
    boolean mIsPullDownToRefresh;

    public OfficialMessagesView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.tpl_refresh_lv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mRlv = null;
        mLv = null;
        mOfficialMessages = null;
        mAdapter = null;
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {
            case 46: {
                OfficialMessages officialMessages = (OfficialMessages) response.getData();

                List<OfficialNotification> notifications = officialMessages.getNotifications();

                if (!ListUtil.isEmpty(notifications)) {
                    long beginTime = officialMessages.getBeginTime();

                    long endTime = officialMessages.getEndTime();

                    // Example: the first page with bounds 300 and 400 sets both fields, because
                    // mBeginTime is 0. A later pull-down page with bounds 401 and 450 raises
                    // mEndTime to 450 and leaves mBeginTime at 300.
                    if (0 == mBeginTime || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }

                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    if (mIsPullDownToRefresh) {
                        mOfficialMessages.addAll(0, notifications);
                    } else {
                        mOfficialMessages.addAll(notifications);
                    }

                    refresh();
                } else {
                    // After an empty response, only a pull-down with nothing loaded shows the
                    // empty message; an empty load-more reports that there are no older messages.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mOfficialMessages)) {
                            customMsg("暂无消息");
                        }

                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多消息了");
                    }
                }

                // The spinner to stop is chosen by the direction of the request that produced this
                // page.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                break;
            }
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        super.onError(requestCode, error);

        switch (requestCode) {
            case 46: {
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                // The error view with a retry is shown only when nothing is on screen; otherwise
                // the loaded messages stay visible.
                if (ListUtil.isEmpty(mOfficialMessages)) {
                    loadError(requestCode, error.getCode(), this);
                }

                break;
            }
        }
    }

    @Override
    public void onRetry(int requestCode) {
        // A retry is treated as a pull-down, so a failed first load is repeated without cursors.
        switch (requestCode) {
            case 46:
                getOfficialMessagesList(true);
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();

        setTbTitle(R.string.official_messages_title);

        mRlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOfficialMessagesList(true);
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getOfficialMessagesList(false);
            }
        });

        View header = View.inflate(mActivity, R.layout.tpl_view_lv_header, null);

        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.header_height)));

        // The header is added before setAdapter, which ListView requires on Android releases
        // before 4.4.
        mLv.addHeaderView(header);

        mRlv.attachListView(mLv);

        mAdapter = new OfficialMessagesAdapter(mActivity, mOfficialMessages, R.layout.item_floor_official_message);

        mLv.setAdapter(mAdapter);

        // Puts the view in its loading state; refresh() clears it once a non-empty page arrives.
        loading();

        getOfficialMessagesList(true);
    }

    /**
     * Waits 500 ms on mHandler, then requests 18 items. Pull-down sends "update" with mEndTime and
     * load-more sends "history" with mBeginTime. If that cursor is still 0, neither type nor time
     * is set.
     */
    final void getOfficialMessagesList(final boolean pullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsPullDownToRefresh = pullDownToRefresh;

                GetOfficialMessagesList req = new GetOfficialMessagesList();

                req.setCount(18);

                if (mIsPullDownToRefresh) {
                    if (mEndTime > 0) {
                        req.setType("update");

                        req.setTime(mEndTime);
                    }
                } else {
                    if (mBeginTime > 0) {
                        req.setType("history");

                        req.setTime(mBeginTime);
                    }
                }

                request(46, req);
            }
        }, 500);
    }

    /**
     * Ends the loading state and redraws the list from mOfficialMessages.
     */
    private void refresh() {
        cancelLoading();

        mAdapter.notifyDataSetChanged();
    }
}
