/*
 * Shows and edits the comment thread of one content item, which is identified by the id and type
 * that the 999 result reads from an Intent. Nothing is wired until that result arrives. It stores
 * the ids and calls inits, which sets up the adapter, a scroll listener that loads older pages,
 * and the emoji panel, then requests the newest page when a user is stored. The paging state is
 * kept in mBeginTime, mHasMore and mIsLoading. getComments and the 32 branch of onResult update
 * these together. Sending (21) and deleting (77) either reload or trim mComments, and both post
 * CommentChangedEvent, which FreeShareDetailView listens for.
 */
package com.elderex.qjy.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.widget.CommentDeleteListener;
import com.elderex.qjy.common.widget.CommentPopup;
import com.elderex.qjy.common.widget.EmojiEditText;
import com.elderex.qjy.common.widget.EmojiWidget;
import com.elderex.qjy.data.Emoji;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AddComment;
import com.elderex.qjy.data.req.DeleteComment;
import com.elderex.qjy.data.req.GetCommentsList;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.CommentList;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.CommentsAdapter;
import com.elderex.qjy.view.adapter.CommentsAdapter.OnCommentClickListener;
import com.elderex.qjy.view.adapter.EmojisAdapter.OnEmotionClickListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Comments of one content item (content_id, content_type: travels, information, ...): the list,
 * loaded page by page as it is scrolled to the end, and a bottom bar to comment or reply (with the
 * emoji panel). Own comments can be deleted. Adding or deleting posts CommentChangedEvent.
 */
public class CommentsView extends BaseActView implements OnClickListener, RetryListener {
	/**
	 * Page size sent as the request count. A reply with fewer items than this ends paging in
	 * onResult.
	 */
	private static final int PAGE_COUNT = 20;

	@ViewInject(id = R.id.lv_comments)
	ListView mLvComments;
	@ViewInject(id = R.id.et_comment)
	EmojiEditText mEtComment;
	@ViewInject(id = R.id.ew_emoji)
	EmojiWidget mEmojiWidget;
	@ViewInject(id = R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.iv_error)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.tv_load_again)
	private TextView mTvRetry;
	@ViewInject(id = R.id.ll_bottom)
	private LinearLayout mLlBottom;
	@ViewInject(id = R.id.iv_emoji, click = "onClick")
	private ImageView mIvEmoji;
	@ViewInject(id = R.id.iv_6, click = "onClick")
	private ImageView mIvBack;
	@ViewInject(id = R.id.iv_7)
	private ImageView mIvButton2;
	@ViewInject(id = R.id.iv_8)
	private ImageView mIvButton3;
	@ViewInject(id = R.id.rl_tb)
	private RelativeLayout mRlTb;

	/**
	 * Assigned only in inits, so hideSoftInput checks it for null before use.
	 */
	private InputMethodManager mInputMethodManager;
	CommentsAdapter mAdapter;
	List<Comment> mComments = new ArrayList<Comment>();
	/**
	 * The comment awaiting the 77 answer. It is set by the popup's onDelete and cleared on success
	 * or error. A second delete sent before the answer replaces it.
	 */
	Comment mDeleteComment;
	/**
	 * Reply target, where null means a plain comment. It is set by onReplyComment and cleared by
	 * hideEmoji(false) and on a send error.
	 */
	User_New mReplyer;
	private User mNowUser;
	private int mContentId;
	private String mContentType;
	/** Oldest time loaded so far (0 = none), the cursor for the next "history" page. */
	long mBeginTime;
	/**
	 * Blocks onScroll from starting another page request while one is in flight. It is reset in
	 * both onResult and onError for id 32.
	 */
	boolean mIsLoading;
	/**
	 * Stays true until a page arrives empty or shorter than PAGE_COUNT.
	 */
	boolean mHasMore = true;

	public CommentsView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qa_detail_act;
	}

	/**
	 * Runs from the 999 branch of onResult, after mContentId and mContentType are known. Every
	 * request below depends on them.
	 */
	private void inits() {
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mRlTb.setBackgroundColor(ColorUtils.withAlpha(204));
		mIvBack.setImageResource(R.drawable.qjy_xq_icon_fh_hei);
		mIvButton2.setVisibility(View.GONE);
		mIvButton3.setVisibility(View.GONE);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// A saved height above zero is copied to the emoji panel. Otherwise the layout's own
		// height stays.
		int keyboardHeight = AppPreferences.getKeyboardHeight(mActivity);
		if (keyboardHeight > 0) {
			ViewGroup.LayoutParams emojiParams = mEmojiWidget.getLayoutParams();
			emojiParams.height = keyboardHeight;
			mEmojiWidget.setLayoutParams(emojiParams);
		}
		mAdapter = new CommentsAdapter(mActivity, mComments, R.layout.qa_detail_list_item_new, new OnCommentClickListener() {

			@Override
			public void onDeleteComment(Comment comment) {
				deleteComment(comment);
			}

			@Override
			public void onReplyComment(User_New user, int position) {
				mReplyer = user;
				mEtComment.setHint("回复" + user.getNickname() + ":");
				mEtComment.requestFocus();
				// When the emoji panel is open it stays in place, and the keyboard is raised only
				// when the panel is hidden.
				if (mEmojiWidget.getVisibility() != View.VISIBLE) {
					showSoftInput();
				}
			}
		});
		mLvComments.setAdapter(mAdapter);
		mLvComments.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is on screen. Example: 20 rows, first visible 14, 6
				// visible gives 14 + 6 >= 20, so a page is requested. totalItemCount > 0 keeps an
				// empty list from triggering before the first page.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& mHasMore && !mIsLoading) {
					getComments(false);
				}
			}
		});
		mEmojiWidget.setEmoji(new OnEmotionClickListener() {

			@Override
			public void onEmotionClick(Emoji emoji) {
				mEtComment.insertEmoji(emoji);
			}

			@Override
			public void onDelete() {
				mEtComment.deleteLast();
			}
		});
		mNowUser = LocalStore.getCurrentUser();
		// With no stored user, no comments are loaded and the input bar is hidden. A "gag" status
		// hides the bar but still loads the list.
		if (mNowUser == null) {
			mLlBottom.setVisibility(View.GONE);
			loginAgain();
		} else {
			if (StringUtil.isEqual("gag", mNowUser.getStatus())) {
				mLlBottom.setVisibility(View.GONE);
			}
			loading();
			getComments(true);
		}
	}

	/**
	 * first: the newest page (type "update"); otherwise the page older than mBeginTime.
	 */
	final void getComments(boolean first) {
		mIsLoading = true;
		GetCommentsList req = new GetCommentsList();
		req.setCid(mContentId);
		req.setContentType(mContentType);
		req.setCount(PAGE_COUNT);
		// A zero mBeginTime forces "update" even when first is false, for example right after a
		// send has reset it.
		if (first || mBeginTime == 0) {
			req.setType("update");
		} else {
			req.setTime(mBeginTime);
			req.setType("history");
		}
		// The answer comes back to onResult or onError under id 32.
		request(32, req);
	}

	@Override
	public void onRetry(int requestId) {
		// The retry button of loadError only appears while mComments is empty, so reloading the
		// newest page from there adds no duplicates. requestId is not consulted.
		getComments(true);
	}

	final void loading() {
		mLvComments.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	private void cancelLoading() {
		mLvComments.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
	}

	private void loadError(final int requestId, String errorCode) {
		mLvComments.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(R.drawable.icon_error_3);
		mTvErrorTip.setText(R.string.data_load_failed);
		// The retry click is throttled and shows the loading view before reloading.
		mTvRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isTooFrequent()) {
					loading();
					onRetry(requestId);
				}
			}
		});
	}

	final void deleteComment(final Comment comment) {
		// The popup only asks for confirmation. The 77 request is sent from its onDelete, using
		// the comment the popup hands back.
		CommentPopup popup = new CommentPopup(View.inflate(mActivity, R.layout.popup_delete_comment, null), comment, new CommentDeleteListener() {

			@Override
			public void onDelete(Comment comment) {
				mDeleteComment = comment;
				DeleteComment req = new DeleteComment();
				req.setCid(mContentId);
				req.setContentType(mContentType);
				req.setRid(String.valueOf(comment.getId()));
				request(77, req);
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				LayoutParams window = mActivity.getWindow().getAttributes();
				window.alpha = 1f;
				mActivity.getWindow().setAttributes(window);
			}
		});
		popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		// The window is dimmed to 0.3 after the popup is shown, and the dismiss listener above
		// restores it to 1.
		LayoutParams window = mActivity.getWindow().getAttributes();
		window.alpha = 0.3f;
		mActivity.getWindow().setAttributes(window);
	}

	private void comment() {
		String content = mEtComment.getText().toString().trim();
		AddComment req = new AddComment();
		req.setCid(mContentId);
		req.setContentType(mContentType);
		req.setContent(content);
		req.setRid(mNowUser.getId());
		if (mReplyer != null) {
			// A reply also carries the target's user id. Without it the server gets a plain
			// comment.
			req.setReplyTo(mReplyer.getUserId());
		}
		request(21, req);
		// Called after the request is built, so clearing mReplyer here doesn't lose the reply
		// target. It closes the keyboard and panel and restores the default hint.
		hideEmoji(false);
	}

	private boolean checkInput() {
		// Empty or blank text is refused before the login check, each case with its own toast.
		if (StringUtil.isEmpty(mEtComment.getText().toString().trim())) {
			ToastUtil.showBottomToast(mActivity, "评论不能为空");
			return false;
		}
		if (!LocalStore.isLoggedIn()) {
			ToastUtil.showBottomToast(mActivity, "请先登录");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Throttles every click routed here, including send, back and the emoji toggle.
		if (ClickThrottle.isTooFrequent()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_send:
			if (checkInput()) {
				comment();
			}
			break;
		case R.id.iv_6:
			onBackPressed();
			break;
		case R.id.iv_emoji:
			// A hidden panel is shown. An open one is swapped for the keyboard.
			if (View.GONE == mEmojiWidget.getVisibility()) {
				showEmoji();
			} else {
				hideEmoji(true);
			}
			break;
		}
	}

	/**
	 * With showKeyboard true the keyboard replaces the panel; with false both close and the reply
	 * target is dropped. Called by CommentsAct on a touch above the input.
	 */
	public void hideEmoji(boolean showKeyboard) {
		mIvEmoji.setImageResource(R.drawable.emoji_icon);
		// When showKeyboard is true, the keyboard is requested before the panel is hidden.
		if (View.GONE != mEmojiWidget.getVisibility()) {
			if (showKeyboard) {
				showSoftInput();
			}
			mEmojiWidget.setVisibility(View.GONE);
		}
		if (!showKeyboard) {
			hideSoftInput();
			mReplyer = null;
			mEtComment.setHint(R.string.leave_comment);
		}
	}

	private void showEmoji() {
		mIvEmoji.setImageResource(R.drawable.keyboard);
		mEmojiWidget.setVisibility(View.VISIBLE);
		// The window uses ADJUST_PAN while the panel is up. showSoftInput switches it back to
		// ADJUST_RESIZE.
		mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
		hideSoftInput();
	}

	final void showSoftInput() {
		mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mInputMethodManager.showSoftInput(mEtComment, InputMethodManager.SHOW_FORCED);
	}

	private void hideSoftInput() {
		if (mInputMethodManager != null && mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onBackPressed() {
		// An open panel is closed first, which also drops the reply target. Otherwise the activity
		// finishes. Both paths return true.
		if (mEmojiWidget.getVisibility() == View.VISIBLE) {
			hideEmoji(false);
		} else {
			mActivity.finish();
		}
		return true;
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			Intent intent = (Intent) response.getData();
			// content_id defaults to 0 and content_type may be null when the extras are missing.
			mContentId = intent.getIntExtra("content_id", 0);
			mContentType = intent.getStringExtra("content_type");
			inits();
			break;
		case 32:
			mIsLoading = false;
			cancelLoading();
			CommentList data = (CommentList) response.getData();
			List<Comment> comments = data == null ? null : data.getComments();
			// A null answer or an empty list ends paging and leaves the list unchanged.
			if (ListUtil.isEmpty(comments)) {
				mHasMore = false;
			} else {
				// mBeginTime only moves back in time. Example: first page 1000 sets 1000, a page
				// with 800 sets 800, and a later 1200 leaves 800.
				if (0 == mBeginTime || data.getBeginTime() < mBeginTime) {
					mBeginTime = data.getBeginTime();
				}
				// A full page of 20 expects more, while a page of 7 ends paging.
				mHasMore = comments.size() >= PAGE_COUNT;
				mComments.addAll(comments);
				mAdapter.notifyDataSetChanged();
			}
			break;
		case 21:
			// The answer carries no comment id, so the list is loaded again from the newest page.
			mEtComment.setText("");
			EventBus.getDefault().post(new CommentChangedEvent(mContentType, mContentId, true));
			mComments.clear();
			mBeginTime = 0;
			mHasMore = true;
			getComments(true);
			break;
		case 77:
			if (mDeleteComment != null) {
				// Removes the object the popup returned, then posts the removal with isAdd false.
				mComments.remove(mDeleteComment);
				mAdapter.notifyDataSetChanged();
				mDeleteComment = null;
				EventBus.getDefault().post(new CommentChangedEvent(mContentType, mContentId, false));
			}
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		super.onError(requestId, error);
		switch (requestId) {
		case 32:
			mIsLoading = false;
			// A failed later page keeps the rows already shown. Because mIsLoading is cleared,
			// scrolling can ask again.
			if (ListUtil.isEmpty(mComments)) {
				loadError(requestId, error.getCode());
			}
			break;
		case 21:
			// The reply target is dropped on any send failure, but the typed text stays.
			mReplyer = null;
			if (error.isCode1109()) {
				// Muted: the input bar goes away and the status is kept, as on the question page.
				mLlBottom.setVisibility(View.GONE);
				User user = LocalStore.getCurrentUser();
				if (user != null) {
					user.setStatus("gag");
					LocalStore.saveCurrentUser(user);
				}
				ToastUtil.showBottomToast(mActivity, "您已被禁言");
				// Returns before the general message, so a muted user only sees this toast.
				return;
			}
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		case 77:
			mDeleteComment = null;
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen pauses.
		hideSoftInput();
	}
}
