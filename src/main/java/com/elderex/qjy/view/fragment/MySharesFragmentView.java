/*
 * Shows one user's shares in a pull-to-refresh list, pages backwards by publish time, and lets the
 * current user praise shares. The tag 911 result supplies "user_id"; inits then checks for a
 * logged-in user, builds the adapter, registers for EventBus and loads the first page under tag
 * 38. A praise tap stores the direction and cid and sends tag 25. The confirmed reply updates the
 * count and re-posts PraiseChangedEvent for other views. Incoming events update portraits,
 * nicknames, comment counts and praise, and remove shares, all matched by user id or cid.
 */
package com.elderex.qjy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.PraiseListener;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.GetUserSharesList;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.AttentionsAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

public class MySharesFragmentView extends BaseFragmentView implements
        OnRefreshListener<ListView> {

    @ViewInject(id = R.id.id_7f090182)
    private PullToRefreshListView mPlv;

    private ListView mLv;
    private AttentionsAdapter mAdapter;
    List<Share> mUserShares = new ArrayList<Share>();
    /**
     * From "user_id" in the tag 911 Bundle; 0 means no user, so inits stops early and
     * pullDownToRefresh does nothing.
     */
    int mUserId;
    private Handler mHandler = new Handler();

    /**
     * 发布时间
     */
    long mTime;
    /**
     * Set when the delayed request is actually sent and read in the tag 38 result to decide
     * whether to clear the list first.
     */
    boolean mIsPullDownToRefresh;
    @ViewInject(id = R.id.ll_tip)
    private LinearLayout mLlTip;
    @ViewInject(id = R.id.tv_no_data)
    private TextView mTvNoData;
    /**
     * Stored on tap so the tag 25 result applies the same direction to the share with mPraiseCid.
     */
    boolean mIsPraise;
    /**
     * Recomputed from mPraiseCid when the tag 25 reply arrives, so it follows the share even if
     * the list changed meanwhile.
     */
    int mPraisePosition;
    private int mPraiseCid;
    /**
     * Logged-in user's id; StatusMessage renames only shares authored by this user.
     */
    private int mNowUserId;

    public MySharesFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_7f03004f;
    }
    
    /**
     * 获取用户的分享列表
     */
    private void getUserSharesList(final boolean isPullDownToRefresh) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsPullDownToRefresh = isPullDownToRefresh;
                GetUserSharesList getUserSharesList = new GetUserSharesList();
                getUserSharesList.setUserId(mUserId);
                getUserSharesList.setCount(18);
                // With mTime 0 no type or time is sent, so the first page comes back. Otherwise a
                // "history" page older than mTime is requested, whatever isPullDownToRefresh says.
                // This is why pullDownToRefresh zeroes mTime first.
                if (mTime > 0) {
                    getUserSharesList.setType("history");
                    getUserSharesList.setTime(mTime);
                }
                request(38, getUserSharesList);
            }
        }, 500);

    }

    private void inits() {
        User user = LocalStore.getCurrentUser();
        // Without a logged-in user the view asks to log in and wires nothing.
        if (null == user) {
            loginAgain();
            return;
        }
        mNowUserId = user.getId();
        if (mUserId == 0) {
            return;
        }
        mPlv.setOnRefreshListener(this);
        mLv = mPlv.getRefreshableView();
        mAdapter = new AttentionsAdapter(mActivity, mUserShares,
                new PraiseListener() {
                    @Override
                    public void onPraise(int position, boolean isPraise) {
                        mIsPraise = isPraise;
                        // The cid is kept rather than the position, because events can remove or
                        // reorder shares before the praise reply arrives.
                        mPraiseCid = mUserShares.get(position).getCid();
                        praise(mUserShares.get(position));
                    }
                });
        mLv.setAdapter(mAdapter);
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_no_shares);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are set
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTvNoData.setCompoundDrawables(null, drawable, null, null);
        mTvNoData.setText(R.string.no_shares);
        // Registering only here means events are handled only once the adapter and list exist.
        EventBus.getDefault().register(this);
        getUserSharesList(true);
    }

    /**
     * 赞
     */
    final void praise(Share share) {
        PraiseContent praiseContent = new PraiseContent();
        praiseContent.setCid(share.getCid());
        praiseContent.setContentType(share.getType());
        // The direction comes from mIsPraise, which the adapter listener sets just before calling
        // this method.
        String type = mIsPraise ? "add" : "remove";
        praiseContent.setType(type);
        request(25, praiseContent);
    }

    private int findSharePosition(int cid) {
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            if (mUserShares.get(i).getCid() == cid)
                return i;
        }
        // Returns -1 when no share has the cid, for example after a CountValue event removed it.
        return -1;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlv = null;
        mLv = null;
        mUserShares = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onError(int tag, ErrorBean error) {
        super.onError(tag, error);
        switch (tag) {
        case 38:
            mPlv.onRefreshComplete();
            break;
        }
    }

    /**
     * The event's code is matched as a user id and its text becomes the portrait. There is no
     * break, so every share by that user is updated.
     */
    public void onEventMainThread(IntStringPair event) {
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            User_New user = mUserShares.get(i).getUser();
            if (null != user && user.getUserId() == event.getCode()) {
                user.setPortrait(event.getText());
            }
        }
        refresh();
    }

    public void onEventMainThread(CommentChangedEvent commentEvent) {
        String message = commentEvent.getType();
        // Only comment changes of type "content" or "travels" apply to this list.
        if (!StringUtil.isEqual("content", message)
                && !StringUtil.isEqual("travels", message)) {
            return;
        }
        Share share;
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            share = mUserShares.get(i);
            if (commentEvent.getCid() == share.getCid()) {
                int comment = share.getComment();
                if (commentEvent.isAdd()) {
                    comment++;
                } else {
                    // The count never drops below 0; removing a comment from a share showing 0
                    // leaves it at 0.
                    if (comment - 1 >= 0) {
                        comment--;
                    } else {
                        comment = 0;
                    }
                }
                share.setComment(comment);
                refresh();
                break;
            }
        }
    }

    public void onEventMainThread(CountValue count) {
        Share share;
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            share = mUserShares.get(i);
            // The event's count is matched as a cid; break is needed because the loop uses the
            // cached size and indexes shift after remove.
            if (count.getCount() == share.getCid()) {
                mUserShares.remove(i);
                refresh();
                break;
            }
        }
    }

    public void onEventMainThread(StatusMessage statusMessage) {
        // Disabled messages are ignored; enabled ones become the nickname on the current user's
        // shares.
        if (!statusMessage.getEnabled()) {
            return;
        }
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            User_New user = mUserShares.get(i).getUser();
            if (null != user && user.getUserId() == mNowUserId) {
                user.setNickname(statusMessage.getMessage());
            }
        }
        refresh();
    }

    public void onEventMainThread(PraiseChangedEvent praiseEvent) {
        // Only type 4 is handled; the types 1, 2 and 6 this view posts itself in tag 25 are
        // ignored here.
        if (4 != praiseEvent.getType()) {
            return;
        }

        Share share;
        int size = mUserShares.size();
        for (int i = 0; i < size; i++) {
            share = mUserShares.get(i);
            if (praiseEvent.getCid() != share.getCid()) {
                continue;
            }
            boolean isPraise = praiseEvent.isPraise();
            share.setIsPraise(isPraise);
            int praise = share.getPraise();
            if (isPraise) {
                praise++;
            } else {
                if (praise - 1 >= 0) {
                    praise--;
                } else {
                    praise = 0;
                }
            }
            share.setPraise(praise);
            // Redraws only that row instead of notifying the whole adapter.
            mAdapter.updatePraise(i);
            break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull gesture keeps the list and appends older shares.
        getUserSharesList(false);
    }

    @Override
    protected void onResult(int tag, DataResponse response) {
        switch (tag) {
        case 38:
            List<Share> shares = (List<Share>) response.getData();
            if (mIsPullDownToRefresh) {
                mUserShares.clear();
            }
            if (!ListUtil.isEmpty(shares)) {
                // The last item's publish time becomes the cursor, but only moves backwards. With
                // mTime 1000 and a last publish of 800, mTime becomes 800; with a last publish of
                // 1200, it stays 1000.
                long publish = shares.get(shares.size() - 1).getPublish();
                if (0 == mTime || publish < mTime) {
                    mTime = publish;
                }
                mUserShares.addAll(shares);
                mPlv.setVisibility(View.VISIBLE);
                mLlTip.setVisibility(View.GONE);
                refresh();
            } else {
                // An empty refresh reply swaps the list for the no-shares tip; an empty older page
                // only shows a toast.
                if (mIsPullDownToRefresh) {
                    if (ListUtil.isEmpty(mUserShares)) {
                        mPlv.setVisibility(View.GONE);
                        mLlTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showBottomToast(mActivity, "没有更多分享了");
                }
            }
            // Ends the pull-to-refresh animation on every tag 38 reply, whether data came back or
            // not.
            mPlv.onRefreshComplete();
            break;
        case 25:
            // Applies the change only after the server confirms, to the share tapped, found again
            // by its cid, with the direction saved on tap.
            mPraisePosition = findSharePosition(mPraiseCid);
            if (mPraisePosition < 0)
                break;
            Share share = mUserShares.get(mPraisePosition);
            share.setIsPraise(mIsPraise);
            int cid = share.getCid();
            int praise = share.getPraise();
            if (mIsPraise) {
                praise++;
            } else {
                if (praise - 1 >= 0) {
                    praise--;
                } else {
                    praise = 0;
                }
            }
            share.setPraise(praise);
            mAdapter.updatePraise(mPraisePosition);
            // Posts the same cid and direction under types 1, 2 and 6 so other views showing this
            // share can update.
            EventBus.getDefault()
                    .post(new PraiseChangedEvent(
                            1, cid, mIsPraise));
            EventBus.getDefault()
                    .post(new PraiseChangedEvent(2,
                            cid, mIsPraise));
            EventBus.getDefault().post(
                    new PraiseChangedEvent(
                            6, cid, mIsPraise));
            break;
        case 911:
            Bundle bundle = (Bundle) response.getData();
            mUserId = bundle.getInt("user_id", 0);
            inits();
            break;
        }
    }

    public void pullDownToRefresh() {
        if (mUserId != 0) {
            // Resetting the cursor makes the next request fetch the first page, and the true flag
            // makes the reply replace the list.
            mTime = 0;
            getUserSharesList(true);
        }

    }
}
