/*
 * Searches one content type (user, information, activity or question) for a keyword and shows the
 * results page by page. onResult code 999 receives the launching Intent with the keyword and type
 * and calls inits, which wires the text watcher; each text change resets to page 1 and, for a
 * non-empty keyword, sends SEARCH to mHandler, which logs an analytics event and calls search to
 * send request code 42. Pulling the list up raises mPageIndex and searches again after 500 ms, and
 * the reply is appended to the shared mInfos list or replaces it for a first page. onError rolls
 * the page index back.
 */
package com.elderex.qjy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.req.Search;
import com.elderex.qjy.data.res.Question;
import com.elderex.qjy.data.res.SearchActivity;
import com.elderex.qjy.data.res.SearchInformation;
import com.elderex.qjy.data.res.SearchResult;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.TypeSearchResultsAdapter;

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
 * 搜索结果view
 */
public class TypeSearchView extends BaseActView implements View.OnClickListener
	, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Used only to hide the keyboard when list scrolling stops.
	 */
	InputMethodManager mInputMethodManager;
    @ViewInject(id = R.id.ivBack, click = "onClick")
    private ImageView mIvBack;
    @ViewInject(id = R.id.tvName)
    private TextView mTvName;
    @ViewInject(id = R.id.etSearch)
	EditText mEtSearch;
	@ViewInject(id = R.id.ivCancel, click = "onClick")
	ImageView mIvCancel;
	@ViewInject(id = R.id.pbSearch)
	ProgressBar mPbSearch;
	@ViewInject(id = R.id.plv)
	PullToRefreshListView mPlv;
	
    private ListView mLv;

	/**
	 * Holds whichever result type mContentType selects and is shared with the adapter.
	 */
	List<Object> mInfos = new ArrayList<Object>();
	private TypeSearchResultsAdapter mAdapter;

	/**
	 * Trimmed text of the search box, first set from the Intent's "keyword" extra.
	 */
	String mKeyword;

	/**
	 * 1-based page number of the latest request.
	 */
	int mPageIndex = 1;
	/**
	 * True when the latest request is a further page; decides the delay in search and whether
	 * onResult appends or replaces.
	 */
	boolean mIsPullUp;

	/**
	 * From the "search_type" extra; a value matching none of the four strings leaves the title as
	 * laid out and makes onResult add no results.
	 */
	String mContentType;

	public TypeSearchView(AbsActivity activity) {
		super(activity);
	}
	
	/**
	 * Clearing the text fires afterTextChanged, which hides the list and empties the results.
	 */
	private void cancelSearch(boolean isCancelRequest) {
		if (isCancelRequest) {
			cancelRequests();
		}
		mEtSearch.setText("");
	}

	private void inits() {
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(
        		Context.INPUT_METHOD_SERVICE);

		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts at page 1 as a fresh search, not an appended page.
				mKeyword = mEtSearch.getText().toString().trim();
				mPageIndex = 1;
				mIsPullUp = false;
				if (!StringUtil.isEmpty(mKeyword)) {
					mIvCancel.setVisibility(View.VISIBLE);
					mPbSearch.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(SEARCH);
				} else {
					mIvCancel.setVisibility(View.INVISIBLE);
					mPbSearch.setVisibility(View.GONE);
					mPlv.setVisibility(View.GONE);
					mInfos.clear();
					mHandler.removeMessages(SEARCH);
				}
			}
		});

		mPlv.setOnRefreshListener(this);

		mLv = mPlv.getRefreshableView();
		mAdapter = new TypeSearchResultsAdapter(mActivity, mInfos, mKeyword,
				R.layout.v_listview_type_search_recommend);
		mLv.setAdapter(mAdapter);
		mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mInputMethodManager != null && mInputMethodManager.isActive()) { 
			        	mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0); 
			        }
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		if (StringUtil.isEqual("user", mContentType)) {
			mTvName.setText(R.string.v_type_search_name_category_user);
		} else if (StringUtil.isEqual("information", mContentType)) {
			mTvName.setText(R.string.v_type_search_name_category_infomation);
		} else if (StringUtil.isEqual("activity", mContentType)) {
			mTvName.setText(R.string.v_type_search_name_category_activity);
		} else if (StringUtil.isEqual("question", mContentType)) {
			mTvName.setText(R.string.v_type_search_name_category_question);
		}
		
		// Setting the text fires the watcher, which starts the first search for the Intent's
		// keyword.
		if (!StringUtil.isEmpty(mKeyword)) { 
			mEtSearch.setText(mKeyword);
			mEtSearch.setSelection(mKeyword.length());
		}
	}

	private final int SEARCH = 101;

	Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SEARCH:
            	AnalyticsAgent.onEvent(mActivity, "search");
            	search();
            	break;
            default:
            	break;
            }
        }
    };

	private void refresh() {
		mPlv.setVisibility(View.VISIBLE);
		mAdapter.setKeyword(mKeyword);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The runnable reads mPageIndex, mKeyword and mContentType when it runs, not when posted; a
	 * first page is sent at once and a further page after 500 ms, each asking for 18 results.
	 */
	final void search() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Search req = new Search();
				req.setCount(18);
				req.setPageIndex(mPageIndex);
				req.setKeyword(mKeyword);
				req.setContentType(mContentType);

				request(42, req);
			}
		}, mIsPullUp ? 500 : 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.v_type_search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			mActivity.finish();
			break;
		case R.id.ivCancel:
			cancelSearch(true);
		default:
			break;
		}
	}

	@Override
	protected void onError(int what, ErrorBean error) {
		super.onError(what, error);
		switch (what) {
		case 42:
			// Undoes the increment from onRefresh so the next pull asks for the same page again;
			// for example a failed page 3 sets 2, and the next pull retries 3, while a failed page
			// 1 stays at 1.
			mPageIndex--;
			if (mPageIndex < 1) {
				mPageIndex = 1;
			}
			mIsPullUp = false;
			mPlv.onRefreshComplete();
			mPbSearch.setVisibility(View.GONE);
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example after page 1 the pull asks for page 2.
		mPageIndex++;
		mIsPullUp = true;

		search();
	}

	@Override
	protected void onResult(int what, DataResponse response) {
		switch (what) {
		case 42:
			// A reply arriving after the box was cleared is dropped so it cannot refill the
			// results.
			if (StringUtil.isEmpty(mKeyword)) {
				break;
			}
			SearchResult searchResult = (SearchResult) response.getData();
			// a first page replaces the results of the previous keyword
			if (!mIsPullUp) {
				mInfos.clear();
			}
			if (StringUtil.isEqual("user", mContentType)) {
				List<User_New> users = searchResult.getUsers();
				if (!ListUtil.isEmpty(users)) {
					mInfos.addAll(users);
					refresh();
				} else {
					// An empty further page keeps earlier results, while an empty first page
					// clears them and hides the list.
					if (mIsPullUp) {
						ToastUtil.showBottomToast(mActivity, "无更多用户信息");
					} else {
						mInfos.clear();
						ToastUtil.showBottomToast(mActivity, "未搜索到相关用户信息");
						mPlv.setVisibility(View.GONE);
					}
				}
			} else if (StringUtil.isEqual("information", mContentType)) {
				List<SearchInformation> infos = searchResult.getInfos();
				if (!ListUtil.isEmpty(infos)) {
					mInfos.addAll(infos);
					refresh();
				} else {
					if (mIsPullUp) {
						ToastUtil.showBottomToast(mActivity, "无更多资讯信息");
					} else {
						mInfos.clear();
						ToastUtil.showBottomToast(mActivity, "未搜索到相关资讯信息");
						mPlv.setVisibility(View.GONE);
					}
				}
			} else if (StringUtil.isEqual("activity", mContentType)) {
				List<SearchActivity> activities = searchResult.getActivities();
				if (!ListUtil.isEmpty(activities)) {
					mInfos.addAll(activities);
					refresh();
				} else {
					if (mIsPullUp) {
						ToastUtil.showBottomToast(mActivity, "无更多活动信息");
					} else {
						mInfos.clear();
						ToastUtil.showBottomToast(mActivity, "未搜索到相关活动信息");
						mPlv.setVisibility(View.GONE);
					}
				}
			} else if (StringUtil.isEqual("question", mContentType)) {
				List<Question> questions = searchResult.getQuestions();
				if (!ListUtil.isEmpty(questions)) {
					mInfos.addAll(questions);
					refresh();
				} else {
					if (mIsPullUp) {
						ToastUtil.showBottomToast(mActivity, "无更多知识问答信息");
					} else {
						mInfos.clear();
						ToastUtil.showBottomToast(mActivity, "未搜索到相关知识问答信息");
						mPlv.setVisibility(View.GONE);
					}
				}
			}
			// The pull indicator and progress bar stop for every content type, with or without
			// results.
			mPlv.onRefreshComplete();
			mPbSearch.setVisibility(View.GONE);
			break;

		case 999:
			Intent intent = (Intent) response.getData();
			mKeyword = intent.getStringExtra("keyword");
			mContentType = intent.getStringExtra("search_type");
			inits();
			break;

		default:
			break;
		}
	}
}
