/*
 * Drives a live search screen in which each edit of the search box bumps a sequence counter and,
 * for non-empty text, posts a SEARCH message that sends request code 42 with the trimmed keyword.
 * The response is reshaped on a background thread into up to four titled groups. It is posted back
 * as REFRESH, tagged with the sequence value read when reshaping began. The handler applies it
 * only if that tag still matches, so results for superseded keywords are dropped. refresh then
 * binds the groups to the expandable list, expands each one and swaps the hint layout for the
 * list.
 */
package com.elderex.qjy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.analytics.agent.AnalyticsAgent;
import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.req.Search;
import com.elderex.qjy.data.res.SearchInfo;
import com.elderex.qjy.data.res.SearchResult;
import com.elderex.qjy.view.adapter.SearchResultsAdapter;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 搜索
 */
public class SearchView extends BaseActView implements View.OnClickListener {

    /**
     * Message codes for mHandler: SEARCH triggers the request, REFRESH delivers grouped results
     * from the worker thread.
     */
    private final int SEARCH = 101;
    private final int REFRESH = 102;

    @ViewInject(id = R.id.iv_back, click = "onClick")
    private ImageView mIvBack;

    @ViewInject(id = R.id.iv_cancel, click = "onClick")
    ImageView mIvCancel;

    @ViewInject(id = R.id.et_search)
    EditText mEtSearch;

    @ViewInject(id = R.id.ll_before)
    LinearLayout mLlBefore;

    @ViewInject(id = R.id.elv_list)
    ExpandableListView mElv;

    @ViewInject(id = R.id.pb_search)
    ProgressBar mPbSearch;

    InputMethodManager mInputMethodManager;

    /**
     * Trimmed search text; onResult checks it so a response arriving after the box was cleared is
     * ignored.
     */
    String mKeyword;
    /**
     * Last accepted groups, written only by the REFRESH branch and read by refresh.
     */
    List<SearchInfo> mInfos;
    /**
     * Incremented on every text change, including clearing; a REFRESH whose arg1 differs from it
     * is discarded.
     */
    int mSearchSeq;

    public SearchView(AbsActivity activity) {
        super(activity);
    }

    /**
     * 整理展示数据
     */
    private void calDatas(final SearchResult result) {
        // Read now rather than inside the thread, so the result is tagged with the keyword
        // generation that produced the response, not whatever the counter reaches later.
        final int seq = mSearchSeq;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Groups are added in a fixed order (users, news, activities, questions), and a
                // category that ListUtil reports empty produces no group.
                final List<SearchInfo> groups = new ArrayList<SearchInfo>();
                List users = result.getUsers();
                if (!ListUtil.isEmpty(users)) {
                    List list = new ArrayList();
                    // Keeps at most three items per category: 5 users give indices 0, 1 and 2,
                    // while 2 or fewer are copied whole.
                    if (users.size() > 2) {
                        list.add(users.get(0));
                        list.add(users.get(1));
                        list.add(users.get(2));
                    } else {
                        list.addAll(users);
                    }
                    SearchInfo info = new SearchInfo();
                    info.setName("用户");
                    info.setDatas(list);
                    groups.add(info);
                }

                List infos = result.getInfos();
                if (!ListUtil.isEmpty(infos)) {
                    List list = new ArrayList();
                    if (infos.size() > 2) {
                        list.add(infos.get(0));
                        list.add(infos.get(1));
                        list.add(infos.get(2));
                    } else {
                        list.addAll(infos);
                    }
                    SearchInfo info = new SearchInfo();
                    info.setName("资讯");
                    info.setDatas(list);
                    groups.add(info);
                }

                List activities = result.getActivities();
                if (!ListUtil.isEmpty(activities)) {
                    List list = new ArrayList();
                    if (activities.size() > 2) {
                        list.add(activities.get(0));
                        list.add(activities.get(1));
                        list.add(activities.get(2));
                    } else {
                        list.addAll(activities);
                    }
                    SearchInfo info = new SearchInfo();
                    info.setName("活动");
                    info.setDatas(list);
                    groups.add(info);
                }

                List questions = result.getQuestions();
                if (!ListUtil.isEmpty(questions)) {
                    List list = new ArrayList();
                    if (questions.size() > 2) {
                        list.add(questions.get(0));
                        list.add(questions.get(1));
                        list.add(questions.get(2));
                    } else {
                        list.addAll(questions);
                    }
                    SearchInfo info = new SearchInfo();
                    info.setName("问答");
                    info.setDatas(list);
                    groups.add(info);
                }

                // Handing the groups to the handler runs refresh on the handler's thread instead
                // of this worker thread.
                mHandler.obtainMessage(REFRESH, seq, 0, groups).sendToTarget();
            }
        }).start();
    }

    /**
     * Passing true also cancels in-flight requests. Setting empty text fires afterTextChanged,
     * which restores the hint layout and removes any queued SEARCH.
     */
    private void cancelSearch(boolean flag) {
        if (flag) {
            cancelRequests();
        }
        mEtSearch.setText("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.iv_cancel:
                cancelSearch(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        // Only search failures hide the progress bar, which afterTextChanged showed before queuing
        // the request.
        super.onError(requestCode, error);
        switch (requestCode) {
            case 42:
                AppHelper.showMessageIfNeeded(mActivity, error);
                mPbSearch.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResult(int requestCode, DataResponse data) {
        switch (requestCode) {
            case 42:
                // If the box was cleared while the request was in flight, results are not
                // reshaped, so the hint layout stays visible.
                if (StringUtil.isEmpty(mKeyword)) {
                    break;
                }
                SearchResult result = (SearchResult)data.getData();
                calDatas(result);
                break;
        }
    }

    @Override
    protected void setupView() {
        super.setupView();

        mInputMethodManager = (InputMethodManager)mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is bumped before the emptiness check, so clearing the box also
                // invalidates any REFRESH still being prepared.
                mKeyword = mEtSearch.getText().toString().trim();
                mSearchSeq++;
                if (!StringUtil.isEmpty(mKeyword)) {
                    // The previous request is cancelled before a new SEARCH is queued; messages
                    // are sent with no delay, so each non-empty edit issues its own request.
                    cancelRequests();
                    mIvCancel.setVisibility(View.VISIBLE);
                    mPbSearch.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(SEARCH);
                } else {
                    mIvCancel.setVisibility(View.INVISIBLE);
                    mPbSearch.setVisibility(View.GONE);
                    mLlBefore.setVisibility(View.VISIBLE);
                    mElv.setVisibility(View.GONE);
                    // Drops a queued SEARCH that has not been handled yet, so no request goes out
                    // for the now-empty box.
                    mHandler.removeMessages(SEARCH);
                }
            }
        });

        // 去掉默认指示器
        mElv.setGroupIndicator(null);
        // 拦截分组点击，保持分组展开
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes group clicks, so groups expanded in refresh cannot be
            // collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {

                return true;
            }
        });

        mElv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling settles, the soft keyboard is hidden if the input method is
                // active.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (null != mInputMethodManager && mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    final void refresh() {
        if (!ListUtil.isEmpty(mInfos)) {
            SearchResultsAdapter adapter = new SearchResultsAdapter(mActivity, mKeyword, mInfos);
            mElv.setAdapter(adapter);
            // Every group is expanded, since group clicks are consumed and the user cannot open
            // them.
            int groupCount = adapter.getGroupCount();
            if (groupCount > 0) {
                for (int i = 0; i < groupCount; i++) {
                    mElv.expandGroup(i);
                }
            }

            mLlBefore.setVisibility(View.GONE);
            mElv.setVisibility(View.VISIBLE);
        } else {
            // No groups (all categories empty) shows the hint layout again plus a toast.
            mLlBefore.setVisibility(View.VISIBLE);
            mElv.setVisibility(View.GONE);
            ToastUtil.showBottomToast(mActivity, "未搜索到相关信息");
        }

        // The progress bar is hidden in both branches once a result has been applied.
        mPbSearch.setVisibility(View.GONE);
    }

    final void search() {
        Search search = new Search();
        // Asks for page 1 with 18 items under request code 42, the code matched in onResult and
        // onError.
        search.setCount(18);
        search.setPageIndex(1);
        search.setKeyword(mKeyword);
        request(42, search);
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH:
                    AnalyticsAgent.onEvent(mActivity, "search");
                    search();
                    break;
                case REFRESH:
                    // Example: the keyword typed at sequence 3 and then edited (sequence 4) gives
                    // a REFRESH with arg1 3, which is skipped.
                    if (msg.arg1 == mSearchSeq) {
                        mInfos = (List<SearchInfo>)msg.obj;
                        refresh();
                    }
                    break;
            }
        }
    };
}
