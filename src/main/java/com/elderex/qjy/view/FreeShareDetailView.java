/*
 * Shows one free share with its comment thread. It lets the viewer praise, comment or reply,
 * follow the author, collect, report and share to a platform, and lets the owner also change
 * visibility or delete the share. The 999 result supplies the share id and starting flags, then
 * inits builds the header into the ListView, wires the adapter and emoji panel, registers on the
 * EventBus and requests the detail (28). refresh copies the detail into fields such as mShare,
 * mOwner, mIsPraise, mIsCollect, mPraise and mCommentCount, which the click handlers and popups
 * read later. Most actions send a request under their own id, and onResult or onError applies the
 * outcome, updates those fields and posts events.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.CollectListener;
import com.elderex.qjy.common.widget.CollectPopup;
import com.elderex.qjy.common.widget.CommentDeleteListener;
import com.elderex.qjy.common.widget.CommentPopup;
import com.elderex.qjy.common.widget.EmojiEditText;
import com.elderex.qjy.common.widget.EmojiWidget;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.ReportListener;
import com.elderex.qjy.common.widget.ReportPopup;
import com.elderex.qjy.common.widget.SecondCollectListener;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.common.widget.ShareStatusListener;
import com.elderex.qjy.common.widget.ShareStatusPopup;
import com.elderex.qjy.data.Emoji;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AddComment;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.DelShareContent;
import com.elderex.qjy.data.req.DeleteComment;
import com.elderex.qjy.data.req.GetFreeShareDetail;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.req.ReportContent;
import com.elderex.qjy.data.req.SettingShareStatus;
import com.elderex.qjy.data.req.ShareSubmit;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.FreeShareDetail;
import com.elderex.qjy.data.res.Share;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;
import com.elderex.qjy.view.adapter.CommentsAdapter;
import com.elderex.qjy.view.adapter.CommentsAdapter.OnCommentClickListener;
import com.elderex.qjy.view.adapter.EmojisAdapter.OnEmotionClickListener;
import com.elderex.qjy.view.adapter.FreeShareImagesAdapter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.GridViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Detail of a free share ("content"): the share as the list header (author, text, images, praise
 * and comment counts, follow button), its comments below and a bottom bar to comment or reply.
 * The title bar offers share and a "more" menu: collect and report for others' shares; collect,
 * visibility and delete for one's own.
 */
public class FreeShareDetailView extends BaseActView implements OnClickListener, RetryListener, ShareListener {
	/**
	 * Sent with every content request, and used to filter CommentChangedEvent.
	 */
	private static final String CONTENT_TYPE = "content";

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
	@ViewInject(id = R.id.iv_7, click = "onClick")
	private ImageView mIvShare;
	@ViewInject(id = R.id.iv_8, click = "onClick")
	private ImageView mIvMore;
	@ViewInject(id = R.id.rl_tb)
	private RelativeLayout mRlTb;

	// header
	private PortraitView mIvPortrait;
	private TextView mTvNickname;
	private TextView mTvTime;
	private TextView mTvContent;
	private TextView mTvRecommend;
	private TextView mTvPraise;
	private TextView mTvComment;
	private LinearLayout mLlAttention;
	private GridViewInListView mGvImages;

	private InputMethodManager mInputMethodManager;
	CommentsAdapter mAdapter;
	List<Comment> mComments = new ArrayList<Comment>();
	ArrayList<ImageItem> mImages = new ArrayList<ImageItem>();
	/**
	 * A local copy of the comment being sent. It is finished with the id and time when 21
	 * succeeds, and dropped on error.
	 */
	private Comment mNewComment;
	Comment mDeleteComment;
	User_New mReplyer;
	private User mNowUser;
	/**
	 * Null until a detail with content arrives. praise, more, onShare and checkInput do nothing
	 * while it is null.
	 */
	Share mShare;
	User_New mOwner;
	/**
	 * Read from "share_content_id", and -1 when that extra is absent.
	 */
	int mCid;
	/**
	 * Seeded from the intent, then overwritten by refresh whenever the share carries a non-null
	 * flag.
	 */
	boolean mIsPraise;
	boolean mIsCollect;
	/**
	 * Praise count, adjusted locally by each successful 25 answer.
	 */
	int mPraise;
	/**
	 * Shown in the header. It is set by refresh and moved by one for each CommentChangedEvent for
	 * this share.
	 */
	int mCommentCount;
	String mShareStatus;
	/**
	 * Holds the status picked in the popup until 67 succeeds. On failure mShareStatus keeps the
	 * old value.
	 */
	String mTempShareStatus;
	/**
	 * When set, backing out while the app is not ready opens the main screen.
	 */
	private boolean mIsNeedCheckReturn;
	private Drawable mDrawablePraise;
	private Drawable mDrawablePraiseSel;
	private int mBlueColor;
	private int mRedColor;

	/**
	 * Rebuilt on every more() call, because its listener type depends on whether the viewer owns
	 * the share.
	 */
	CollectPopup mMorePopup;
	/**
	 * Created on first use and reused afterwards.
	 */
	private SharePlatformPopup mSharePopup;
	private ReportPopup mReportPopup;
	private ShareStatusPopup mShareStatusPopup;

	public FreeShareDetailView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qa_detail_act;
	}

	private void inits() {
		mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mRlTb.setBackgroundColor(ColorUtils.withAlpha(204));
		mIvBack.setImageResource(R.drawable.qjy_xq_icon_fh_hei);
		mIvShare.setImageResource(R.drawable.qjy_xq_icon_fx_hei);
		mIvMore.setImageResource(R.drawable.btn_more_deep);
		// Share and more stay hidden until cancelLoading reveals them on the detail answer.
		mIvShare.setVisibility(View.GONE);
		mIvMore.setVisibility(View.GONE);
		mDrawablePraise = getResources().getDrawable(R.drawable.share_ic_praise);
		// setCompoundDrawables uses the drawable's bounds as given, so these must be set or the
		// icon draws at zero size.
		mDrawablePraise.setBounds(0, 0, mDrawablePraise.getMinimumWidth(), mDrawablePraise.getMinimumHeight());
		mDrawablePraiseSel = getResources().getDrawable(R.drawable.share_ic_praise_sel);
		mDrawablePraiseSel.setBounds(0, 0, mDrawablePraiseSel.getMinimumWidth(), mDrawablePraiseSel.getMinimumHeight());
		mBlueColor = getResources().getColor(R.color.color_common_hash);
		mRedColor = getResources().getColor(R.color.color_common_red_f05353);
		findViewById(R.id.btn_send).setOnClickListener(this);

		// The header is added before setAdapter, which older Android versions require. This makes
		// the header row 0 of the list.
		View header = View.inflate(mActivity, R.layout.adapter_attentions_item_freeshare_many_image, null);
		mIvPortrait = (PortraitView) header.findViewById(R.id.iv_user_head);
		mTvNickname = (TextView) header.findViewById(R.id.tv_nick);
		mTvTime = (TextView) header.findViewById(R.id.tv_time);
		mTvContent = (TextView) header.findViewById(R.id.tv_content);
		mTvRecommend = (TextView) header.findViewById(R.id.tv_recommend);
		mTvPraise = (TextView) header.findViewById(R.id.tv_praise);
		mTvComment = (TextView) header.findViewById(R.id.tv_comment);
		mLlAttention = (LinearLayout) header.findViewById(R.id.llAttention);
		mGvImages = (GridViewInListView) header.findViewById(R.id.gv_images);
		mIvPortrait.setOnClickListener(this);
		mTvPraise.setOnClickListener(this);
		mTvComment.setOnClickListener(this);
		mLlAttention.setOnClickListener(this);
		mLvComments.addHeaderView(header);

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
				// An open emoji panel stays in place, and the keyboard is raised only when it is
				// hidden.
				if (mEmojiWidget.getVisibility() != View.VISIBLE) {
					showSoftInput();
				}
			}
		});
		mLvComments.setAdapter(mAdapter);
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
		// Registered here and unregistered in onDestroy. onEventMainThread relies on this.
		EventBus.getDefault().register(this);

		mNowUser = LocalStore.getCurrentUser();
		// With no stored user, nothing is loaded and the input bar is hidden. A "gag" status hides
		// only the bar.
		if (mNowUser == null) {
			mLlBottom.setVisibility(View.GONE);
			loginAgain();
		} else {
			if (StringUtil.isEqual("gag", mNowUser.getStatus())) {
				mLlBottom.setVisibility(View.GONE);
			}
			loading();
			getFreeShareDetail();
		}
	}

	private void getFreeShareDetail() {
		GetFreeShareDetail req = new GetFreeShareDetail();
		req.setCid(mCid);
		// Answered under id 28 in onResult or onError.
		request(28, req);
	}

	@Override
	public void onRetry(int requestId) {
		// Reloads the whole detail regardless of requestId.
		getFreeShareDetail();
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
		mIvShare.setVisibility(View.VISIBLE);
		// Share and more become usable only once a detail answer has arrived.
		mIvMore.setVisibility(View.VISIBLE);
	}

	/**
	 * A message with a retry button when retry is true, otherwise a final one.
	 */
	private void showError(String msg, boolean retry) {
		mLvComments.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		// Example: a deleted share shows the error_2 icon and no retry button, while a failed load
		// shows error_3 with retry.
		mIvIcon.setImageResource(retry ? R.drawable.icon_error_3 : R.drawable.icon_error_2);
		mTvErrorTip.setText(msg);
		mTvRetry.setVisibility(retry ? View.VISIBLE : View.GONE);
		mTvRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickThrottle.isTooFrequent()) {
					loading();
					getFreeShareDetail();
				}
			}
		});
	}

	private void refresh(FreeShareDetail detail) {
		mShare = detail.getContent();
		// A detail without content leaves the header unfilled and the list already made visible by
		// cancelLoading.
		if (mShare == null) {
			return;
		}
		mOwner = mShare.getUser();
		// Null flags keep the values passed in the intent.
		if (mShare.getIsPraise() != null) {
			mIsPraise = mShare.getIsPraise();
		}
		if (mShare.getIsCollect() != null) {
			mIsCollect = mShare.getIsCollect();
		}
		mPraise = mShare.getPraise();
		mShareStatus = mShare.getPrivacy();
		mTvTime.setText(FormatUtils.formatRelativeTime(mShare.getPublish()));
		String strTag = AppHelper.wrapHashTagSpaced(mShare.getTags());
		String text = mShare.getContent() == null ? "" : mShare.getContent();
		if (!StringUtil.isEmpty(strTag)) {
			// The tag text comes first and is coloured. Example: a 6-character tag string colours
			// characters 0 to 5, and the share text follows. With no tags and no text, the content
			// view is hidden.
			SpannableString spannableString = new SpannableString(strTag + text);
			spannableString.setSpan(new ForegroundColorSpan(mBlueColor), 0, strTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvContent.setText(spannableString);
			mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (!StringUtil.isEmpty(text)) {
			mTvContent.setText(text);
		} else {
			mTvContent.setVisibility(View.GONE);
		}
		mTvRecommend.setVisibility(mShare.isRecommend() ? View.VISIBLE : View.GONE);
		if (mOwner != null) {
			ImageLoaderHelper.getInstance().displayCircle(AppHelper.normalizeUrl(mOwner.getPortrait()), mIvPortrait.getPortraitImageView());
			mIvPortrait.setMaster(mOwner.getMaster());
			mTvNickname.setText(mOwner.getNickname());
			boolean isAttention = mShare.getIsAttention() != null && mShare.getIsAttention();
			boolean isSelf = mNowUser != null && mNowUser.getId() == mOwner.getUserId();
			// The follow button is hidden when the viewer already follows the owner or is the
			// owner.
			mLlAttention.setVisibility(isAttention || isSelf ? View.GONE : View.VISIBLE);
		}
		// Cleared first so a second refresh does not append duplicates. Example: "a,b,c" becomes
		// three items of type 2.
		mImages.clear();
		String images = mShare.getImageUrl();
		if (!StringUtil.isEmpty(images)) {
			for (String url : images.split(",")) {
				ImageItem item = new ImageItem();
				item.setType(2);
				item.setUri(url);
				mImages.add(item);
			}
		}
		mGvImages.setAdapter(new FreeShareImagesAdapter(mActivity, mImages, R.layout.vw_freeshare_images_grid_item, false));
		mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked grid position indexes mImages, the same list the adapter shows.
				ActivityNavigator.openImagesPreview(mActivity, mImages, position);
			}
		});
		List<Comment> comments = detail.getComments();
		// The comment list is replaced, not merged, with what the detail carries.
		mComments.clear();
		if (!ListUtil.isEmpty(comments)) {
			mComments.addAll(comments);
		}
		// The larger of the server count and the rows received. Example: a count of 3 with 5 rows
		// shows 5.
		mCommentCount = Math.max(mShare.getComment(), mComments.size());
		mAdapter.notifyDataSetChanged();
		setPraise();
		setComment();
	}

	private void setPraise() {
		// A negative count shows as 0. Praised shares get the selected icon and red text, others
		// blue.
		mTvPraise.setText(String.valueOf(Math.max(mPraise, 0)));
		if (mIsPraise) {
			mTvPraise.setCompoundDrawables(mDrawablePraiseSel, null, null, null);
			mTvPraise.setTextColor(mRedColor);
		} else {
			mTvPraise.setCompoundDrawables(mDrawablePraise, null, null, null);
			mTvPraise.setTextColor(mBlueColor);
		}
	}

	private void setComment() {
		mTvComment.setText(String.valueOf(Math.max(mCommentCount, 0)));
	}

	@Override
	public void onClick(View v) {
		// Throttles every click routed here, including the header views.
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
		case R.id.iv_7:
			share();
			break;
		case R.id.iv_8:
			more();
			break;
		case R.id.iv_emoji:
			if (View.GONE == mEmojiWidget.getVisibility()) {
				showEmoji();
			} else {
				hideEmoji(true);
			}
			break;
		case R.id.iv_user_head:
			if (mOwner != null) {
				ActivityNavigator.openUserSpace(mActivity, mOwner.getUserId());
			}
			break;
		case R.id.tv_praise:
			praise();
			break;
		case R.id.tv_comment:
			// The comment counter focuses the input and raises the keyboard.
			mEtComment.requestFocus();
			showSoftInput();
			break;
		case R.id.llAttention:
			if (mOwner != null) {
				// Sends follow request 23. The button is hidden only when the answer succeeds.
				AttentionUser user = new AttentionUser();
				user.setFriend(mOwner.getUserId());
				user.setType("add");
				request(23, user);
			}
			break;
		}
	}

	private void praise() {
		if (mShare != null) {
			PraiseContent content = new PraiseContent();
			content.setCid(mCid);
			// The type follows the current state. mIsPraise flips only when 25 succeeds.
			content.setType(mIsPraise ? "remove" : "add");
			content.setContentType(CONTENT_TYPE);
			request(25, content);
		}
	}

	final void collect(boolean collect) {
		CollectContent content = new CollectContent();
		content.setCid(mCid);
		// onResult for 22 toggles mIsCollect without checking which type was sent.
		content.setType(collect ? "add" : "remove");
		content.setContentType(CONTENT_TYPE);
		request(22, content);
	}

	private void dim(PopupWindow popup) {
		// The dismiss listener is set before showing, so any close path restores full opacity
		// after the 0.3 dim.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams params = mActivity.getWindow().getAttributes();
				params.alpha = 1f;
				mActivity.getWindow().setAttributes(params);
			}
		});
		popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * The owner gets collect, visibility and delete; everyone else collect and report.
	 */
	private void more() {
		if (mShare == null || mNowUser == null) {
			return;
		}
		// The owner gets a CollectListener with visibility and delete, plus showShareState. Others
		// get a SecondCollectListener with report. Each item dismisses the popup before acting.
		if (mOwner != null && mNowUser.getId() == mOwner.getUserId()) {
			mMorePopup = new CollectPopup(View.inflate(mActivity, R.layout.layout_7f0300d3, null), new CollectListener() {
				@Override
				public void onCollect(boolean isCollect) {
					mMorePopup.dismiss();
					collect(isCollect);
				}

				@Override
				public void onShareStatus() {
					mMorePopup.dismiss();
					settingShareStatus();
				}

				@Override
				public void onDelete() {
					mMorePopup.dismiss();
					deleteShare();
				}
			});
			mMorePopup.showShareState();
		} else {
			mMorePopup = new CollectPopup(View.inflate(mActivity, R.layout.layout_7f0300d3, null), new SecondCollectListener() {
				@Override
				public void onCollect(boolean isCollect) {
					mMorePopup.dismiss();
					collect(isCollect);
				}

				@Override
				public void onReport() {
					mMorePopup.dismiss();
					report();
				}
			});
		}
		// The collect entry offers remove or add according to the current mIsCollect.
		if (mIsCollect) {
			mMorePopup.showRemoveCollect();
		} else {
			mMorePopup.showAddCollect();
		}
		dim(mMorePopup);
	}

	final void report() {
		if (mReportPopup == null) {
			mReportPopup = new ReportPopup(View.inflate(mActivity, R.layout.layout_7f0300c1, null), new ReportListener() {
				@Override
				public void onReport(String reason) {
					mReportPopup.dismiss();
					ReportContent content = new ReportContent();
					content.setCid(mCid);
					// The chosen reason travels as the type, under request id 27.
					content.setType(reason);
					content.setContentType(CONTENT_TYPE);
					request(27, content);
				}
			});
		}
		dim(mReportPopup);
	}

	final void settingShareStatus() {
		if (mShareStatusPopup == null) {
			mShareStatusPopup = new ShareStatusPopup(View.inflate(mActivity, R.layout.popup_share_status, null), new ShareStatusListener() {
				@Override
				public void onShareStatus(String status) {
					mShareStatusPopup.dismiss();
					mTempShareStatus = status;
					SettingShareStatus content = new SettingShareStatus();
					content.setCid(mCid);
					content.setPrivacy(status);
					request(67, content);
				}
			});
		}
		// The popup opens on the current status each time. The choice is sent as 67.
		mShareStatusPopup.updateStatus(mShareStatus);
		dim(mShareStatusPopup);
	}

	final void deleteShare() {
		// Only the right button, labelled delete, sends request 26.
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.confirm_delete, R.string.cancel, R.string.delete,
				new TwoButtonListener() {
					@Override
					public void onLeftClick(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onRightClick(Dialog dialog) {
						dialog.dismiss();
						DelShareContent content = new DelShareContent();
						content.setCid(mCid);
						request(26, content);
					}
				});
	}

	private void share() {
		if (mSharePopup == null) {
			// This view is the popup's ShareListener, so a chosen platform comes back to onShare.
			mSharePopup = new SharePlatformPopup(View.inflate(mActivity, R.layout.popup_share_platform, null), this);
		}
		dim(mSharePopup);
	}

	@Override
	public void onShare(String platform) {
		if (mShare == null) {
			return;
		}
		SuccessListener listener = new SuccessListener() {

			@Override
			public void onSuccess(int cid, String platform, String type) {
				ShareSubmit submit = new ShareSubmit();
				submit.setCid(cid);
				submit.setPlatform(platform);
				submit.setContentType(type);
				request(57, submit);
			}
		};
		// When the platform reports success, the listener records it with ShareSubmit under id 57,
		// using the cid, platform and type the handler passes back.
		ShareResultHandler handler = new ShareResultHandler(mActivity, mCid, ShareHelper.getPlatformCode(platform), CONTENT_TYPE, listener);
		// The first image's card URL is used, or null when the share has no images.
		String imageUrl = mImages.isEmpty() ? null : ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(mImages.get(0).getUri()));
		String text = ShareHelper.buildShareText(mOwner == null ? "" : mOwner.getNickname());
		ShareHelper.share(mActivity, platform, text, mShare.getContent(), mShare.getUrl(), imageUrl, handler);
	}

	final void deleteComment(Comment comment) {
		CommentPopup popup = new CommentPopup(View.inflate(mActivity, R.layout.popup_delete_comment, null), comment, new CommentDeleteListener() {

			@Override
			public void onDelete(Comment comment) {
				mDeleteComment = comment;
				DeleteComment req = new DeleteComment();
				req.setCid(mCid);
				req.setContentType(CONTENT_TYPE);
				req.setRid(String.valueOf(comment.getId()));
				request(77, req);
			}
		});
		dim(popup);
	}

	private boolean checkInput() {
		// Sending is refused silently until a detail with content has loaded.
		if (mShare == null) {
			return false;
		}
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

	private void comment() {
		String content = mEtComment.getText().toString().trim();
		// The local copy lets the 21 answer append the comment without reloading. The reply fields
		// are copied while mReplyer is still set.
		mNewComment = new Comment();
		mNewComment.setRid(mNowUser.getId());
		mNewComment.setNickname(mNowUser.getNickname());
		mNewComment.setPortrait(mNowUser.getPortrait());
		if (mReplyer != null) {
			mNewComment.setToId(mReplyer.getUserId());
			mNewComment.setToNickname(mReplyer.getNickname());
			mNewComment.setToPortrait(mReplyer.getPortrait());
		}
		mNewComment.setContent(content);
		AddComment req = new AddComment();
		req.setCid(mCid);
		req.setContentType(CONTENT_TYPE);
		req.setContent(content);
		req.setRid(mNowUser.getId());
		if (mReplyer != null) {
			req.setReplyTo(mReplyer.getUserId());
		}
		request(21, req);
		// Runs after both objects are built, so clearing mReplyer here keeps the reply data
		// already copied.
		hideEmoji(false);
	}

	/**
	 * With showKeyboard true the keyboard replaces the panel; with false both close and the reply
	 * target is dropped.
	 */
	public void hideEmoji(boolean showKeyboard) {
		mIvEmoji.setImageResource(R.drawable.emoji_icon);
		if (View.GONE != mEmojiWidget.getVisibility()) {
			// When showKeyboard is true, the keyboard is requested before the panel is hidden.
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
		// An open panel closes first. Otherwise the activity finishes, and the main screen is
		// opened if mIsNeedCheckReturn is set and the app is not ready. Both paths return true.
		if (mEmojiWidget.getVisibility() == View.VISIBLE) {
			hideEmoji(false);
		} else {
			mActivity.finish();
			if (mIsNeedCheckReturn && !KfApp.getInstance().isReady()) {
				ActivityNavigator.openMainClearTask(mActivity);
			}
		}
		return true;
	}

	/**
	 * Opens the privacy tip and closes this screen. isRemoved tells it whether the share was
	 * deleted or only hidden.
	 */
	private void toPrivacyTip(boolean isRemoved) {
		// Passes the collect flag along, then finishes this screen.
		ActivityNavigator.openPrivacyTip(mActivity, mCid, CONTENT_TYPE, mIsCollect, isRemoved);
		mActivity.finish();
	}

	/** Comments added or deleted on the comments screen of this share. */
	public void onEventMainThread(CommentChangedEvent event) {
		// This view's own posts from the 21 and 77 answers also arrive here. That is how its
		// header count moves by one, since those branches do not touch mCommentCount.
		if (StringUtil.isEqual(CONTENT_TYPE, event.getContentType()) && event.getContentId() == mCid) {
			mCommentCount += event.isAdd() ? 1 : -1;
			setComment();
		}
	}

	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			Intent intent = (Intent) response.getData();
			mCid = intent.getIntExtra("share_content_id", -1);
			// These defaults hold only until refresh reads non-null flags from the share.
			mIsPraise = intent.getBooleanExtra("is_praise", false);
			mIsCollect = intent.getBooleanExtra("is_collect", false);
			mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
			inits();
			break;
		case 28:
			FreeShareDetail detail = (FreeShareDetail) response.getData();
			// The list is shown before refresh. A null detail leaves only the header and any
			// earlier rows.
			cancelLoading();
			if (detail != null) {
				refresh(detail);
			}
			break;
		case 21:
			// The new comment's id defaults to 0 when the answer carries no integer.
			int commentId = 0;
			Integer data = (Integer) response.getData();
			if (data != null) {
				commentId = data;
			}
			mReplyer = null;
			mEtComment.setText("");
			mEtComment.setHint(R.string.leave_comment);
			if (mNewComment != null) {
				mNewComment.setId(commentId);
				mNewComment.setCreateTime(DateUtil.currentTimeMillis());
				mComments.add(mNewComment);
				mNewComment = null;
			}
			mAdapter.notifyDataSetChanged();
			// getCount includes the header row, so this selects the last comment.
			mLvComments.setSelection(mLvComments.getCount() - 1);
			EventBus.getDefault().post(new CommentChangedEvent(CONTENT_TYPE, mCid, true));
			break;
		case 77:
			if (mDeleteComment != null) {
				mComments.remove(mDeleteComment);
				mAdapter.notifyDataSetChanged();
				mDeleteComment = null;
				EventBus.getDefault().post(new CommentChangedEvent(CONTENT_TYPE, mCid, false));
			}
			break;
		case 22:
			// Toggled locally, then broadcast as IntBoolFlag.
			mIsCollect = !mIsCollect;
			ToastUtil.showBottomToast(mActivity, mIsCollect ? "已收藏" : "已取消收藏");
			EventBus.getDefault().post(new IntBoolFlag(mIsCollect));
			break;
		case 23:
			mLlAttention.setVisibility(View.GONE);
			if (mOwner != null) {
				ToastUtil.showBottomToast(mActivity, "已关注" + mOwner.getNickname());
				EventBus.getDefault().post(new IntBoolPair(mOwner.getUserId(), true));
			}
			break;
		case 25:
			// Example: praised with 5 becomes 4 and unpraised. Unpraised with 5 becomes 6 and
			// praised.
			if (mIsPraise) {
				mPraise--;
			} else {
				mPraise++;
			}
			mIsPraise = !mIsPraise;
			setPraise();
			// 按类别 1 到 7 分别通知点赞状态变化
			for (int type = 1; type <= 7; type++) {
				EventBus.getDefault().post(new PraiseChangedEvent(type, mCid, mIsPraise));
			}
			break;
		case 26:
			ToastUtil.showBottomToast(mActivity, "已删除该分享内容");
			// Posts the cid as a CountValue before closing the screen.
			EventBus.getDefault().post(new CountValue(mCid));
			mActivity.finish();
			break;
		case 27:
			ToastUtil.showBottomToast(mActivity, "已举报该分享内容");
			break;
		case 67:
			mShareStatus = mTempShareStatus;
			// Any status other than these three is stored without a toast.
			if (StringUtil.isEqual("open", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为公开");
			} else if (StringUtil.isEqual("friend", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为好友可见");
			} else if (StringUtil.isEqual("privacy", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为仅自己可见");
			}
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
		// The shared handling in the base class runs before the per-request cases.
		super.onError(requestId, error);
		switch (requestId) {
		case 28:
			// 4000 removed (a privacy tip if it was collected), 4001 blocked, 4002 not visible.
			if (error.isCode4000()) {
				if (mIsCollect) {
					toPrivacyTip(true);
				} else {
					showError("此分享已被删除，暂时无法查看", false);
				}
			} else if (error.isCode4001()) {
				showError("此分享已被屏蔽，暂时无法查看", false);
			} else if (error.isCode4002()) {
				toPrivacyTip(false);
			} else {
				showError(getResources().getString(R.string.data_load_failed), true);
			}
			break;
		case 21:
			mReplyer = null;
			// The local copy is dropped on failure, so a retry builds a new one.
			mNewComment = null;
			if (error.isCode1109()) {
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
		default:
			// Covers every other id, such as collect, follow, praise, delete, report, share submit
			// and status.
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInput();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in inits.
		EventBus.getDefault().unregister(this);
	}
}
