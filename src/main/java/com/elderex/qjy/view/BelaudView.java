/*
 * Shows a pull-to-refresh list of praises and pages through it by time. getPraisesForMe sends
 * action 47 after a 500 ms delay. A pull-down sends the largest end time seen, with type update; a
 * load-more sends the smallest begin time, with type history. onResult and onError read the shared
 * mIsPullDownToRefresh and mIsRequesting flags to stop the right indicator and to prepend or
 * append. Each non-empty page posts an EnabledValue, and any EnabledValue posted from elsewhere
 * triggers a pull-down reload.
 */
package com.elderex.qjy.view;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.event.EnabledValue;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetPraisesForMe;
import com.elderex.qjy.data.res.Praise;
import com.elderex.qjy.data.res.PraisesForMe;
import com.elderex.qjy.view.adapter.PraisesForMeAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class BelaudView extends BaseFloatTitleView implements RetryListener{

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    private ListView mLv;

    /**
     * The adapter made in setupView holds this same list, so additions show up after
     * notifyDataSetChanged.
     */
    private List<Praise> mPraises = new ArrayList<Praise>();
    /**
     * Smallest begin time and largest end time over all non-empty pages. A value of 0 means no
     * page has arrived yet.
     */
    long mBeginTime;
    long mEndTime;
    /**
     * Direction of the request in flight. It is set when the request is sent and read by onResult
     * and onError.
     */
    boolean mIsPullDownToRefresh;
    /**
     * True from sending action 47 until its result or error arrives.
     */
    boolean mIsRequesting;
    private PraisesForMeAdapter mAdapter;

    private Handler mHandler = new Handler();

    /**
     * The instance this view last posted. onEventMainThread compares by identity to skip the
     * view's own post.
     */
    private EnabledValue mSelfPostedValue;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_belaud;
    }

    public BelaudView(AbsActivity activity) {
        super(activity);
    }

    /**
     * With no cursor yet (both times 0) neither time nor type is set, so the first request carries
     * only the count of 18.
     */
    final void getPraisesForMe(final boolean isPullDownToRefresh) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pull or load that arrives while a request is pending is dropped. Its own
                // spinner must still be stopped, or it would keep spinning.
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

                GetPraisesForMe content = new GetPraisesForMe();
                content.setCount(18);
                if (mIsPullDownToRefresh) {
                    if (mEndTime > 0) {
                        content.setTime(mEndTime);
                        content.setType("update");
                    }
                } else {
                    if (mBeginTime > 0) {
                        content.setTime(mBeginTime);
                        content.setType("history");
                    }
                }
                request(47, content);
            }
        }, 500);
    }

    private void refresh() {
        cancelLoading();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRlv = null;
        mLv = null;
        mPraises = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
        // All pending callbacks are removed so a delayed request runnable cannot run after mRlv
        // has been set to null.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onError(int actionId, ErrorBean errorBean) {
        super.onError(actionId, errorBean);
        switch (actionId) {
            case 47:
                mIsRequesting = false;
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                // 列表为空时才显示加载失败的界面，否则只结束刷新或加载状态
                if (ListUtil.isEmpty(mPraises)) {
                    loadError(actionId, errorBean.getCode(), this);
                }
                break;
        }
    }

    public void onEventMainThread(EnabledValue ev) {
        // Without this check, the view's own post after each page would start another refresh,
        // which would post again.
        if (ev == mSelfPostedValue) {
            return;
        }
        getPraisesForMe(true);
    }

    @Override
    protected void onResult(int actionId, DataResponse dataResponse) {
        switch (actionId) {
            case 47:
                mIsRequesting = false;
                PraisesForMe data = (PraisesForMe) dataResponse.getData();
                List<Praise> praises = data.getPraises();
                // An empty page after a pull-down shows the no-praises message only when nothing
                // is listed yet. After a load-more it shows a toast saying there is no more.
                if (ListUtil.isEmpty(praises)) {
                    if (mIsPullDownToRefresh) {
                        if(ListUtil.isEmpty(mPraises)) {
                            customMsg("还没有人给你点赞");
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多赞美了");
                    }
                } else {
                    long beginTime = data.getBeginTime();
                    long endTime = data.getEndTime();

                    // Example: with a window of 100 to 200, a page with begin 50 and end 120 gives
                    // a window of 50 to 200. The end is never lowered and the begin is never
                    // raised.
                    if (0 == mBeginTime || beginTime < mBeginTime) {
                        mBeginTime = beginTime;
                    }

                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    // Pull-down pages go to the top of the list, load-more pages to the bottom.
                    if (mIsPullDownToRefresh) {
                        mPraises.addAll(0, praises);
                    } else {
                        mPraises.addAll(praises);
                    }

                    refresh();
                    EnabledValue ev = new EnabledValue(false);
                    mSelfPostedValue = ev;
                    EventBus.getDefault().post(ev);
                }

                // The indicator is stopped for empty and non-empty pages alike.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry(int actionId) {
        switch (actionId) {
            // A retry for action 47 reloads as a pull-down, using the end-time cursor if one
            // exists.
            case 47: {
                getPraisesForMe(true);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        setTbTitle(R.string.tab_belaud);
        mRlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPraisesForMe(true);
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getPraisesForMe(false);
            }
        });

        // The empty header has a fixed height from a dimension resource. It is added before
        // setAdapter, which older ListView versions require.
        View emptyHead = View.inflate(mActivity, R.layout.praisesforme_head, null);
        emptyHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.praisesforme_head_height)));
        mLv.addHeaderView(emptyHead);
        mRlv.attachListView(mLv);
        mAdapter = new PraisesForMeAdapter(mActivity, mPraises, R.layout.item_praisesforme_lv);
        mLv.setAdapter(mAdapter);
        // The loading panel stays until refresh() or an error screen replaces it.
        loading();
        getPraisesForMe(true);
        EventBus.getDefault().register(this);
    }
}
