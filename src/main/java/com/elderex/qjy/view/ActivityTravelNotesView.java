/*
 * Shows the travel notes of one activity in a pull-to-refresh list, where a pull-down fetches
 * newer notes and scrolling to the end fetches older ones, with praise and follow toggles on each
 * row. Nothing is set up until onResult receives request 999 carrying an Intent with the activity
 * id, which then runs inits to wire the list, adapter and EventBus and start the first fetch. Each
 * network call goes through request with a number (60 list, 25 praise, 23 follow), and onResult
 * and onError switch on that number to update the shared list mTravelNotes and the adapter.
 * EventBus handlers keep comment and praise counts in step with changes posted from elsewhere.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.AttentionListener;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.widget.OnLoadListener;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.GetActivityCollections;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.res.ActivityCollections;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.view.adapter.AttentionsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements RetryListener so that loadError in onError can call back onRetry when the user
 * retries a failed first load.
 */
public class ActivityTravelNotesView extends BaseFloatTitleView implements RetryListener {

    @ViewInject(id = R.id.rlv)
    private RefreshListView mRlv;
    @ViewInject(id = R.id.lv)
    private ListView mLv;
    /**
     * The adapter is built on this same list, so notes added to it appear after refresh; pull-down
     * batches go to the front and older batches to the end.
     */
    List<Share> mTravelNotes = new ArrayList<Share>();

    private AttentionsAdapter mAdapter;
    private Handler mHandler = new Handler();

    int mPraisePosition;
    /**
     * The cid is kept instead of the position so the praise reply can find its note even if a
     * pull-down has since inserted notes at the front.
     */
    private int mPraiseCid;
    boolean mIsPraise;
    int mAttentionPosition;
    int mFriendId;
    boolean mIsAttention;
    /**
     * Direction of the list request in flight, read by onResult and onError for request 60 to pick
     * where notes go and which spinner to stop.
     */
    boolean mIsPullDownToRefresh;
    boolean mIsRequesting;

    int mActivityId;

    Dialog mLoadingDialog;

    /**
     * Publish time of the oldest loaded note, sent as the "history" cursor; zero means nothing is
     * loaded yet.
     */
    long mBeginTime;
    /**
     * Publish time of the newest loaded note, sent as the "update" cursor; zero means nothing is
     * loaded yet.
     */
    long mEndTime;

    public ActivityTravelNotesView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_activity_travel_notes;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRlv = null;
        mLv = null;
        mTravelNotes = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs only from onResult for request 999, once mActivityId is known, and ends with the first
     * fetch as a pull-down while both cursors are still zero.
     */
    private void inits() {
        setTbTitle("更多游记");

        mRlv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivityCollections(true);
            }
        });

        mRlv.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                getActivityCollections(false);
            }
        });

        View view = View.inflate(mActivity, R.layout.lv_header, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.y173));
        view.setLayoutParams(lp);
        // The header is added before setAdapter, since older ListView versions reject headers
        // added after an adapter is set.
        mLv.addHeaderView(view);

        mRlv.attachListView(mLv);

        mAdapter = new AttentionsAdapter(mActivity, this.mTravelNotes, new AttentionListener() {

            @Override
            public void onAttention(int position, boolean isAttention, int friendId) {
                // Position, friend and direction are kept in fields because the follow reply in
                // onResult reads them; a new tap overwrites them.
                mAttentionPosition = position;
                mFriendId = friendId;
                mIsAttention = isAttention;
                mLoadingDialog = DialogFactory.createMessageDialog(mActivity, mIsAttention ? "关注中..." : "取消关注中...");
                attentionUser();
            }
        }, new PraiseListener() {
            @Override
            public void onPraise(int position, boolean isPraise) {
                mIsPraise = isPraise;
                // The cid is read at tap time; onResult for request 25 later finds the note by
                // this cid.
                mPraiseCid = mTravelNotes.get(position).getCid();
                praise(mTravelNotes.get(position));
            }
        }, false);

        mLv.setAdapter(mAdapter);

        // Registered after mAdapter exists, because both event handlers call into the adapter.
        EventBus.getDefault().register(this);

        loading();
        getActivityCollections(true);

    }

    private int findSharePosition(int cid) {
        int size = mTravelNotes.size();
        for (int i = 0; i < size; i++) {
            if (mTravelNotes.get(i).getCid() == cid)
                return i;
        }
        return -1;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }


    // 获取活动游记
    final void getActivityCollections(final boolean isPullDownToRefresh) {

        // Runs after a 500 ms delay. Only one request is pending at a time, and the direction flag
        // is stored when it fires, so onResult and onError follow that request.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mIsRequesting) {
                    if (isPullDownToRefresh) {
                        // Only the spinner of this gesture is stopped; the request in flight keeps
                        // its own direction in mIsPullDownToRefresh.
                        mRlv.setRefreshing(false);
                    } else {
                        mRlv.setLoading(false);
                    }
                    return;
                }
                mIsRequesting = true;
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetActivityCollections req = new GetActivityCollections();
                req.setActivityId(mActivityId);
                req.setCount(18);

                // Example: with notes published from 400 to 1000, a pull-down sends "update" with
                // 1000 and a load-more sends "history" with 400; while a cursor is zero neither
                // type nor time is set.
                if (isPullDownToRefresh) {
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

                request(60, req);
            }
        }, 500);
    }

    final void praise(Share share) {
        PraiseContent req = new PraiseContent();

        req.setCid(share.getCid());
        req.setContentType(share.getType());
        // mIsPraise is set by onPraise before this call, so it decides add or remove.
        req.setType(mIsPraise ? "add" : "remove");

        request(25, req);
    }

    final void attentionUser() {
        AttentionUser req = new AttentionUser();

        req.setFriend(mFriendId);
        // mIsAttention is set by onAttention before this call.
        req.setType(mIsAttention ? "add" : "remove");

        request(23, req);
    }


    @Override
    protected void onResult(int requestId, DataResponse data) {
        switch (requestId) {
            case 999:
                Intent i = (Intent) data.getData();
                // The id falls back to 0 when the Intent carries no "activity_id".
                mActivityId = i.getIntExtra("activity_id", 0);
                inits();
                break;
            case 60:
                // The guard is cleared first so later fetches can run whatever this batch holds.
                mIsRequesting = false;
                ActivityCollections activityCollections = (ActivityCollections) data.getData();
                List<Share> travels = activityCollections.getTravels();

                if (!ListUtil.isEmpty(travels)) {
                    // The batch is read as newest first: its last note gives the oldest time and
                    // its first note the newest.
                    long beginTime = travels.get(travels.size() - 1).getPublish();
                    long endTime = travels.get(0).getPublish();

                    // mBeginTime only moves earlier: with 400 stored, a batch whose oldest is 300
                    // sets 300, while one whose oldest is 500 leaves 400.
                    if (0 == mBeginTime || (beginTime > 0 && beginTime < mBeginTime)) {
                        mBeginTime = beginTime;
                    }

                    // mEndTime only moves later, so an older batch never rolls back the "update"
                    // cursor.
                    if (endTime > mEndTime) {
                        mEndTime = endTime;
                    }

                    if (mIsPullDownToRefresh) {
                        mTravelNotes.addAll(0, travels);
                    } else {
                        mTravelNotes.addAll(travels);
                    }

                    cancelLoading();
                    refresh();
                } else {
                    // An empty pull-down shows the empty message only when no notes are loaded; an
                    // empty load-more shows the "no more" toast.
                    if (mIsPullDownToRefresh) {
                        if (ListUtil.isEmpty(mTravelNotes)) {
                            customMsg("暂无游记");
                        }
                    } else {
                        ToastUtil.showBottomToast(mActivity, "没有更多游记了");
                    }
                }

                // The spinner matching the request's direction is stopped whether or not the batch
                // was empty.
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                break;
            case 25:
                mPraisePosition = findSharePosition(mPraiseCid);
                // When no loaded note has that cid, the reply is ignored.
                if (mPraisePosition < 0)
                    break;
                Share share = mTravelNotes.get(mPraisePosition);
                share.setIsPraise(mIsPraise);
                int cid = share.getCid();
                int count = share.getPraise();
                // The count never drops below zero: removing at 0 gives 0, adding at 5 gives 6.
                share.setPraise(mIsPraise ? count + 1 : (count - 1 < 0 ? 0 : count - 1));
                mAdapter.updatePraise(mPraisePosition);

                // The change is posted under three event types; this class reacts only to type 2,
                // so it does not handle its own posts.
                EventBus.getDefault().post(new PraiseChangedEvent(1, cid, mIsPraise));
                EventBus.getDefault().post(new PraiseChangedEvent(4, cid, mIsPraise));
                EventBus.getDefault().post(new PraiseChangedEvent(6, cid, mIsPraise));

                break;
            case 23:

                // Unlike praise, the follow reply indexes the list with the position recorded at
                // tap time.
                mTravelNotes.get(mAttentionPosition).setIsAttention(mIsAttention);
                mAdapter.updateAttention(mAttentionPosition);
                DialogFactory.dismissDialog(mLoadingDialog);

                // Carries the friend id and the new follow state to other subscribers.
                EventBus.getDefault().post(new IntBoolPair(mFriendId, mIsAttention));

                break;
        }
    }

    @Override
    protected void onError(int requestId, ErrorBean error) {
        super.onError(requestId, error);
        switch (requestId) {
            case 60:
                mIsRequesting = false;
                if (mIsPullDownToRefresh) {
                    mRlv.setRefreshing(false);
                } else {
                    mRlv.setLoading(false);
                }

                // The retryable error view is shown only when no notes are loaded; otherwise only
                // the spinner stops.
                if (ListUtil.isEmpty(mTravelNotes)) {
                    loadError(requestId, error.getCode(), this);
                }
                break;
            case 23:
                DialogFactory.dismissDialog(mLoadingDialog);
                break;
        }
    }

    @Override
    public void onRetry(int requestId) {
        // Only the list request is retried, and always as a pull-down.
        switch (requestId) {
            case 60:
                getActivityCollections(true);
                break;
        }
    }

    /**
     * Called by EventBus on the main thread; only "content" and "travels" events change counts, on
     * the first note with a matching cid, never going below zero.
     */
    public void onEventMainThread(CommentChangedEvent event) {
        String type = event.getType();

        if (StringUtil.isEqual("content", type) || StringUtil.isEqual("travels", type)) {
            for (Share share : mTravelNotes) {
                if (event.getCid() == share.getCid()) {
                    int comment = share.getComment();
                    if (event.isAdd()) {
                        share.setComment(comment + 1);
                    } else {
                        share.setComment(comment - 1 < 0 ? 0 : comment - 1);
                    }

                    refresh();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(PraiseChangedEvent event) {
        // Only praise events of type 2 are applied here, updating just the matching row through
        // updatePraise.
        if (2 == event.getType()) {
            int size = mTravelNotes.size();

            for (int i = 0; i < size; i++) {
                Share share = mTravelNotes.get(i);

                if (event.getCid() == share.getCid()) {
                    boolean isPraise = event.isPraise();
                    share.setIsPraise(isPraise);
                    int praise = share.getPraise();
                    share.setPraise(isPraise ? praise + 1 : (praise - 1 < 0 ? 0 : praise - 1));
                    mAdapter.updatePraise(i);
                    break;
                }
            }
        }
    }

}
