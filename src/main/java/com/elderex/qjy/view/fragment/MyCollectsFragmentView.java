/*
 * Shows the current user's collected items in a pull-to-refresh list and loads them in pages of
 * 18. Each page starts below the smallest id seen so far. Praise toggles from the adapter are
 * queued and sent as requests, and each response or error takes the oldest queued entry, so
 * responses are paired with requests in the order they were sent. EventBus handlers keep counts,
 * portraits and nicknames in the cached items in step with changes made elsewhere, and then redraw
 * the list. Nothing loads when there is no current user: setupView asks for a new login instead.
 */
package com.elderex.qjy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CommentCountEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.event.ShareCountChangedEvent;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetMyCollectsList;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.res.MyCollect;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.MyCollectsAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的收藏FragmentView
 */
public class MyCollectsFragmentView extends BaseFragmentView {
    @ViewInject(id = R.id.plv)
    private PullToRefreshListView mPlv;
    private ListView mLv;
    @ViewInject(id = R.id.tv_no_data)
    private TextView mTvNoData;
    /**
     * The adapter is built on this same list, so in-place edits plus notifyDataSetChanged are
     * enough to redraw.
     */
    List<MyCollect> mMyCollects = new ArrayList<MyCollect>();
    private MyCollectsAdapter mAdapter;
    private Handler mHandler = new Handler();
    /**
     * Stays 0 when there was no current user, and pullDownToRefresh then does nothing.
     */
    int mNowUserId;
    /**
     * Set inside the delayed runnable, so it describes the most recently sent list request when a
     * response is handled.
     */
    boolean mIsPullDownToRefresh;
    /**
     * Smallest id from any page's last item; 0 means the next request fetches the first page.
     */
    int mMinId;
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    boolean mIsPraise;
    int mPosition;
    /**
     * Two parallel FIFO queues, one entry each per praise request; the result and error handlers
     * poll both together to keep them aligned.
     */
    private final LinkedList<MyCollect> mPraiseItems = new LinkedList<MyCollect>();
    private final LinkedList<Boolean> mPraiseFlags = new LinkedList<Boolean>();

    @Override
    protected int getLayoutId() {
        return R.layout.simple_fragment_my_collects;
    }

    @Override
    protected void setupView() {
        super.setupView();
        User user = LocalStore.getCurrentUser();
        if (user == null) {
            loginAgain();
        } else {
            mNowUserId = user.getId();
            mLv = mPlv.getRefreshableView();
            mLv.setFocusable(false);
            // The pull gesture passes false, so it loads the next older page instead of clearing
            // the list.
            mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    getMyCollectsList(false);
                }
            });
            // mIsPraise is set here before praise() runs, because praise() reads it to choose add
            // or remove.
            mAdapter = new MyCollectsAdapter(mActivity, mMyCollects, new PraiseListener() {
                @Override
                public void onPraise(int position, boolean isPraise) {
                    mIsPraise = isPraise;
                    MyCollect myCollect = mMyCollects.get(position);
                    mPraiseItems.add(myCollect);
                    mPraiseFlags.add(isPraise);
                    praise(myCollect);
                }
            });
            mLv.setAdapter(mAdapter);
            Drawable top = getResources().getDrawable(R.drawable.collect_rectangle);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mTvNoData.setCompoundDrawables(null, top, null, null);
            mTvNoData.setText(R.string.has_no_collect);
            EventBus.getDefault().register(this);
            // The first load counts as a pull-down, so an empty result shows the no-data tip
            // instead of a toast.
            getMyCollectsList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are nulled before the bus is unregistered.
        mPlv = null;
        mLv = null;
        mMyCollects = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    public MyCollectsFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first item with a matching cid is updated.
     */
    public void onEventMainThread(CommentCountEvent event) {
        int postId = event.getCid();
        int count = mMyCollects.size();
        for (int i = 0; i < count; i++) {
            MyCollect myCollect = mMyCollects.get(i);
            int cid = myCollect.getCid();
            if (postId == cid) {
                myCollect.setQcount(event.getCount());
                refresh();
                break;
            }
        }
    }

    /**
     * Every item whose author id equals the event code gets the new portrait, not just the first.
     */
    public void onEventMainThread(IntStringPair pair) {
        int id = pair.getCode();
        int count = mMyCollects.size();
        for (int i = 0; i < count; i++) {
            User_New user = mMyCollects.get(i).getUser();
            if (user != null) {
                if (user.getUserId() == id) {
                    user.setPortrait(pair.getText());
                }
            }
        }
        refresh();
    }

    public void onEventMainThread(CommentChangedEvent event) {
        int count = mMyCollects.size();
        for (int i = 0; i < count; i++) {
            MyCollect myCollect = mMyCollects.get(i);
            // Both type and cid must match; removal clamps at zero, so a count of 0 stays 0
            // instead of becoming -1.
            if (StringUtil.isEqual(myCollect.getType(), event.getType())) {
                if (event.getCid() == myCollect.getCid()) {
                    int oldCount = myCollect.getComment();
                    int newCount;
                    if (event.isAdd()) {
                        newCount = oldCount + 1;
                    } else {
                        newCount = oldCount - 1 < 0 ? 0 : oldCount - 1;
                    }
                    myCollect.setComment(newCount);
                    refresh();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(PraiseChangedEvent event) {
        int type = event.getType();
        // Only type 6 is handled; this view posts types 1, 2 and 4 itself, so its own praise posts
        // are not applied twice.
        if (6 == type) {
            int postId = event.getCid();
            int count = mMyCollects.size();
            for (int i = 0; i < count; i++) {
                MyCollect myCollect = mMyCollects.get(i);
                int cid = myCollect.getCid();
                if (postId == cid) {
                    boolean isPraise = event.isPraise();
                    myCollect.setIsPraise(isPraise);
                    int oldPraise = myCollect.getPraise();
                    int newPraise = 0;
                    if (isPraise) {
                        newPraise = oldPraise + 1;
                    } else {
                        newPraise = oldPraise - 1 < 0 ? 0 : oldPraise - 1;
                    }
                    myCollect.setPraise(newPraise);
                    // Only the changed row is redrawn through the adapter, not the whole list.
                    mAdapter.updatePraise(i);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(ShareCountChangedEvent event) {
        int shareId = event.getCid();
        int count = mMyCollects.size();
        for (int i = 0; i < count; i++) {
            MyCollect myCollect = mMyCollects.get(i);
            int cid = myCollect.getCid();
            if (shareId == cid) {
                myCollect.setUcount(event.getCount());
                refresh();
                break;
            }
        }
    }

    /**
     * Renames only items written by the current user, and only when the message is enabled.
     */
    public void onEventMainThread(StatusMessage statusMessage) {
        if (statusMessage.getEnabled()) {
            String statusText = statusMessage.getMessage();
            int count = mMyCollects.size();
            for (int i = 0; i < count; i++) {
                User_New user = mMyCollects.get(i).getUser();
                if (user != null) {
                    if (user.getUserId() == mNowUserId) {
                        user.setNickname(statusText);
                    }
                }
            }
            refresh();
        }
    }

    /**
     * Subscribed, but the handler does nothing.
     */
    public void onEventMainThread(CountValue countValue) {
    }

    @Override
    protected void onResult(int actionId, DataResponse response) {
        switch (actionId) {
            case 39:
                List<MyCollect> myCollects = (List<MyCollect>) response.getData();
                // A pull-down replaces the list; a load-more appends to it.
                if (mIsPullDownToRefresh) {
                    mMyCollects.clear();
                }
                if (!ListUtil.isEmpty(myCollects)) {
                    // Example: mMinId 0 and a page ending in id 103 gives 103; a later page ending
                    // in 85 gives 85; a page ending in 110 leaves 85.
                    int id = myCollects.get(myCollects.size() - 1).getId();
                    if (mMinId == 0 || id < mMinId) {
                        mMinId = id;
                    }
                    mMyCollects.addAll(myCollects);
                    mPlv.setVisibility(View.VISIBLE);
                    mLlTip.setVisibility(View.GONE);
                    refresh();
                } else {
                    // An empty pull-down shows the tip only if the list is empty; an empty
                    // load-more shows the no-more toast.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mMyCollects)) {
                            mPlv.setVisibility(View.GONE);
                            mLlTip.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多收藏了");
                    }
                }
                // Runs on every list result, empty or not, so the refresh indicator always stops.
                mPlv.onRefreshComplete();
                break;
            case 25:
                // The item and flag captured when the praise request was sent are updated.
                MyCollect myCollect = mPraiseItems.poll();
                // The flag comes from the queue instead of the current mIsPraise, which a later
                // tap may have overwritten before this response arrived.
                mIsPraise = mPraiseFlags.poll();
                mPosition = mMyCollects.indexOf(myCollect);
                myCollect.setIsPraise(mIsPraise);
                int cid = myCollect.getCid();
                int oldPraise = myCollect.getPraise();
                int newPraise = 0;
                if (mIsPraise) {
                    newPraise = oldPraise + 1;
                } else {
                    newPraise = oldPraise - 1 < 0 ? 0 : oldPraise - 1;
                }
                myCollect.setPraise(newPraise);
                // The item may have left the list after a refresh, and then indexOf gives -1 and
                // no row is redrawn.
                if (mPosition >= 0) {
                    mAdapter.updatePraise(mPosition);
                }
                // Other views are told about the change; all three events carry the same cid and
                // flag.
                EventBus.getDefault().post(new PraiseChangedEvent(1, cid, mIsPraise));
                EventBus.getDefault().post(new PraiseChangedEvent(2, cid, mIsPraise));
                EventBus.getDefault().post(new PraiseChangedEvent(4, cid, mIsPraise));
                break;
        }
    }

    @Override
    protected void onError(int actionId, ErrorBean errorType) {
        super.onError(actionId, errorType);
        switch (actionId) {
            case 39:
                mPlv.onRefreshComplete();
                break;
            case 25:
                // A failed praise still takes its queue entries, so the next response is paired
                // with its own item.
                mPraiseItems.poll();
                mPraiseFlags.poll();
                break;
        }
    }

    /**
     * Resetting mMinId makes the request fetch the first page again, without the history type.
     */
    public void pullDownToRefresh() {
        if (mNowUserId != 0) {
            mMinId = 0;
            getMyCollectsList(true);
        }
    }

    /**
     * Both the request and the flag assignment run 500 ms later on the handler.
     */
    final void getMyCollectsList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetMyCollectsList bean = new GetMyCollectsList();
                bean.setUserId(mNowUserId);
                int num = 18;
                bean.setCount(num);
                // With a known minimum, the request asks for history items, using that id as the
                // max id.
                if (mMinId > 0) {
                    bean.setType("history");
                    bean.setMaxId(mMinId);
                }
                request(39, bean);
            }
        }, 500);
    }

    final void praise(MyCollect myCollect) {
        PraiseContent bean = new PraiseContent();
        int cid = myCollect.getCid();
        bean.setCid(cid);
        bean.setContentType(myCollect.getType());
        // The direction comes from mIsPraise as set by the adapter callback just before this call.
        bean.setType(mIsPraise ? "add" : "remove");
        request(25, bean);
    }
}
