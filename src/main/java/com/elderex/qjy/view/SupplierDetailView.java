/*
 * Shows a supplier's logo, name, nature and description as a list header above a paged list of its
 * activities. setupView wires the refresh gestures, the header and the empty footer. The host's
 * 999 result then supplies the supplier id from the Intent, and inits sends the detail request
 * (code 78) and, 500 ms later, the first list request (code 79) independently. List pages are
 * keyed by time: mBeginTime and mEndTime hold the oldest and newest times seen and serve as
 * cursors for load-more and pull-down. mIsRequesting and mIsPullDownToRefresh are shared between
 * sender and reply, so only one list request runs at a time.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.GetSupplierActivitiesList;
import com.elderex.qjy.data.req.GetSupplierDetail;
import com.elderex.qjy.data.res.ActivityInfo;
import com.elderex.qjy.data.res.Supplier;
import com.elderex.qjy.data.res.SupplierActivities;
import com.elderex.qjy.view.adapter.ActivitiesAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class SupplierDetailView extends BaseFloatTitleView implements RetryListener{

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    private ListView mLv;
    private ActivitiesAdapter mAdapter;
    // header
    private PortraitView mIvUserPortraitView;
    private TextView mTvName;

    private TextView mTvNature;

    private TextView mTvDesc;
    // footer
    private View mFooterView;
    /**
     * True while the empty-list footer is attached.
     */
    private boolean mHadAddFooterView;
    
    private List<ActivityInfo> mActivities = new ArrayList<ActivityInfo>();
    int mSupplierId;
    boolean mIsPullDownToRefresh;
    /**
     * True while a list request is pending; cleared in both onResult and onError.
     */
    boolean mIsRequesting;

    /**
     * Oldest and newest times received. 0 means none yet, so the first request sends no operate or
     * time.
     */
    long mBeginTime;
    long mEndTime;

    private Handler mHandler = new Handler();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_subject;
    }

    public SupplierDetailView(AbsActivity activity) {
        super(activity);
    }

    /**
     * Runs after a 500 ms delay. The direction flag is stored when the request is sent; only one
     * list request is in flight at a time, so the response matches the stored direction.
     */
    final void getSupplierActivitiesList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A request is already pending, so this gesture only stops its own spinner.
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
                GetSupplierActivitiesList req = new GetSupplierActivitiesList();
                req.setSupplierId(mSupplierId);
                // Page size of 18 rows for every list request.
                req.setCount(18);
                if (isPullDownToRefresh) {
                    // 下拉
                    if (mEndTime > 0) {
                        req.setOperate("update");
                        req.setTime(mEndTime);
                    }
                } else {
                    // 上拉
                    if (mBeginTime > 0) {
                        req.setOperate("history");
                        req.setTime(mBeginTime);
                    }
                }
                // The reply comes back to onResult or onError under code 79.
                request(79, req);
            }
        }, 500L);
    }

    private void getSupplierDetail() { 
        GetSupplierDetail req = new GetSupplierDetail();
        req.setSupplierId(mSupplierId);
        request(78, req);
    }

    private void inits() { 
        // Created only once the supplier id is known; rows later change through mActivities in
        // place.
        mAdapter = new ActivitiesAdapter(mActivity, mActivities, R.layout.item_activity, "list", true);
        mLv.setAdapter(mAdapter);

        loading();
        // Detail and list are requested independently, and either reply may arrive first.
        getSupplierDetail();
        getSupplierActivitiesList(true);
    }

    private void refreshDetail(Supplier detail) { 
        ImageLoaderHelper.getInstance().displayCircle(
                ImageUrlBuilder.getSquareUrl(AppHelper.normalizeImageUrl(detail.getLogo())),
                mIvUserPortraitView.getPortraitImageView());
        String nickName = detail.getName();
        // Empty fields are hidden; a view hidden here is not made visible again by this method.
        if (StringUtil.isEmpty(nickName)) {
            mTvName.setVisibility(View.GONE);
        } else {
            mTvName.setText(nickName);
        }
        String nature = detail.getNature();
        if (StringUtil.isEmpty(nature)) {
            mTvNature.setVisibility(View.GONE);
        } else {
            mTvNature.setText(nature);
        }
        String desc = detail.getDesc();
        if (StringUtil.isEmpty(desc)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setText(desc);
        }
    }

    private void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        super.onError(requestCode, error);
        switch (requestCode) {
        case 78:
            // A detail failure shows the error page tagged 78, so a retry reloads only the detail.
            loadError(requestCode, error.getCode(), this);
            break;

        case 79:
            mIsRequesting = false;
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }

            // A list failure shows the error page only when no rows are shown, tagged 79 so a
            // retry does a pull-down; otherwise only the spinner stops.
            if (ListUtil.isEmpty(mActivities)) {
                loadError(requestCode, error.getCode(), this);
            }
            break;
        }
    }

    @Override
    protected void onResult(int requestCode, DataResponse res) {
        switch (requestCode) {
        case 78:
            // Only the detail reply clears the loading state.
            cancelLoading(); 
            refreshDetail((Supplier) res.getData());
            break;

        case 79:
            mIsRequesting = false;
            SupplierActivities supplierActivities = ((SupplierActivities) res.getData());
            long beginTime = supplierActivities.getBeginTime();
            long endTime = supplierActivities.getEndTime();
            List<ActivityInfo> activities = supplierActivities.getActivities();
            if (!ListUtil.isEmpty(activities)) {
                // Cursors widen only on non-empty pages. For example, an mBeginTime of 0 takes the
                // reply's beginTime, and an older beginTime later replaces it.
                if (0==mBeginTime||beginTime<mBeginTime) {
                    mBeginTime = beginTime;
                }
                if (endTime > mEndTime) {
                    mEndTime = endTime;
                }

                // Newer rows from a pull-down go on top; other rows are appended.
                if (mIsPullDownToRefresh && !mActivities.isEmpty()) {
                    mActivities.addAll(0, activities);
                } else {
                    mActivities.addAll(activities);
                }

                // The empty footer is taken down once rows arrive.
                if (mHadAddFooterView) {
                    mLv.removeFooterView(mFooterView);
                }

                refreshList();
            } else {
                // An empty pull-down on an empty list shows the empty footer; an empty load-more
                // shows a toast instead.
                if (mIsPullDownToRefresh) {
                    if (ListUtil.isEmpty(mActivities)) {
                        if (!mHadAddFooterView) {
                            mHadAddFooterView = true;
                            mLv.addFooterView(mFooterView);
                        }
                    }
                } else {
                    ToastUtil.showBottomToast(mActivity, "\u6ca1\u6709\u66f4\u591a\u6d3b\u52a8\u4e86");
                }
            }
            // Stops the spinner for the direction that was actually sent.
            if (mIsPullDownToRefresh) {
                mRlv.setRefreshing(false);
            } else {
                mRlv.setLoading(false);
            }
            break;

        case 999:
          mSupplierId = ((Intent) res.getData()).getIntExtra(
                  "supplier_id", 0);
          inits();
          break;
        }

    }

    @Override
    public void onRetry(int url) { 
        // The retry code picks which request to repeat; a list retry is a pull-down.
        switch (url) {
        case 78:
            getSupplierDetail();
            break;

        case 79:
            getSupplierActivitiesList(true);
            break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        setTbTitle("详情");
        
        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSupplierActivitiesList(true);
            }
        });
        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getSupplierActivitiesList(false);
            }
        });
        
        View headerView = View.inflate(mActivity, R.layout.activity_supplier_detail_header, null);
        mIvUserPortraitView = (PortraitView) headerView.findViewById(R.id.iv_portrait);

        mTvName = (TextView) headerView.findViewById(R.id.tv1);

        mTvNature = (TextView) headerView.findViewById(R.id.tv2);
        
        mTvDesc = (TextView) headerView.findViewById(R.id.tv3);

        // The header is added once here, before inits sets the adapter, which older ListView
        // versions require.
        mLv.addHeaderView(headerView);

        mRlv.attachListView(mLv);
        
        // Attached only when a pull-down returns nothing and the list is still empty.
        mFooterView = View.inflate(mActivity, R.layout.view_empty, null);
        TextView tv = (TextView) mFooterView.findViewById(R.id.tv_empty);
        Drawable d = getResources().getDrawable(R.drawable.empty);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(null, d, null, null);
        tv.setText(R.string.activity_status_empty);
    }
}
