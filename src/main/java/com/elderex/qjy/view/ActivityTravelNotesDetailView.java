/*
 * Shows one travel note in detail and handles the actions a reader or its owner can take on it. A
 * result with serial 999 carries the launch Intent; its extras set mCid and two flags, and
 * getTravelNotesDetail then sends request 20 after 500 ms. When request 20 succeeds, onResult
 * stores the detail, content and owner, and inits renders the page, builds the image list and
 * swaps the loading panel for the content. Praise, collect, follow, report, delete and privacy
 * changes each send a request with its own numeric serial id. onResult and onError dispatch on
 * that id to update the shared state fields and post EventBus events. Each bottom popup dims the
 * window to 0.3 alpha when shown and restores 1.0 when dismissed, and a scroll listener fades the
 * title bar in as the cover scrolls away.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.callback.StringClickListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.CommentChangedEvent;
import com.elderex.qjy.common.event.CountValue;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.event.IntBoolPair;
import com.elderex.qjy.common.event.PraiseChangedEvent;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.CollectListener;
import com.elderex.qjy.common.widget.CollectPopup;
import com.elderex.qjy.common.widget.OiScrollView;
import com.elderex.qjy.common.widget.OnScrollPositionListener;
import com.elderex.qjy.common.widget.PortraitView;
import com.elderex.qjy.common.widget.ReportListener;
import com.elderex.qjy.common.widget.ReportPopup;
import com.elderex.qjy.common.widget.SecondCollectListener;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.common.widget.ShareStatusListener;
import com.elderex.qjy.common.widget.ShareStatusPopup;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AttentionUser;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.DelShareContent;
import com.elderex.qjy.data.req.GetTravelDetail;
import com.elderex.qjy.data.req.PraiseContent;
import com.elderex.qjy.data.req.ReportContent;
import com.elderex.qjy.data.req.SettingShareStatus;
import com.elderex.qjy.data.res.SubmitNote;
import com.elderex.qjy.data.res.SubmitTaskItem;
import com.elderex.qjy.data.res.TravelNotesContent;
import com.elderex.qjy.data.res.TravelNotesDetail;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.data.res.User_New;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements RetryListener so that loadError can pass this view as the retry target; onRetry then
 * re-fetches the detail.
 */
public class ActivityTravelNotesDetailView extends BaseActView implements OnClickListener, RetryListener {
	/**
	 * ViewInject binds each field to the view with the given id, and where click is set, taps on
	 * that view reach onClick below. This back image sits on rl_tb_action, which onClick handles
	 * as back, and setIcon swaps its image.
	 */
	@ViewInject(id = R.id.rl_tb_action, click = "onClick")
	private ImageView mIvTbLeft;
	@ViewInject(id = R.id.title_bar)
	private RelativeLayout mRlTitleBar;
	@ViewInject(id = R.id.iv_user_portrait, click = "onClick")
	private PortraitView mIvUserPortraitView;
	@ViewInject(id = R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id = R.id.sl_travel_notes_detail)
	private OiScrollView mSwLayoutContent;
	@ViewInject(id = R.id.iv_training_detail_cover, click = "onClick")
	private SelectableRoundedImageView mIvFrontCover;
	@ViewInject(id = R.id.tv_training_name)
	private TextView mTvName;
	@ViewInject(id = R.id.tv_training_detail_title)
	private TextView mTvTaskTitle;
	@ViewInject(id = R.id.tv_training_detail_hastag_one)
	private TextView mTvTaskName;
	@ViewInject(id = R.id.lv_task_lists)
	private LinearLayout mLvTaskLists;
	@ViewInject(id = R.id.tv_add_training_head)
	private TextView mTvAddHead;
	@ViewInject(id = R.id.tv_add_training_bottom)
	private TextView mTvAddBottom;
	@ViewInject(id = R.id.ll_action)
	private LinearLayout mRlAction;
	@ViewInject(id = R.id.tv_praise)
	private TextView mTvPraise;
	@ViewInject(id = R.id.tv_comment)
	private TextView mTvComment;
	@ViewInject(id = R.id.ll_error)
	private LinearLayout mLlError;
	@ViewInject(id = R.id.iv_icon)
	private ImageView mIvIcon;
	@ViewInject(id = R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id = R.id.tv_retry)
	private TextView mTvRetry;
	@ViewInject(id = R.id.iv_tb_action, click = "onClick")
	private ImageView mIvShare;
	@ViewInject(id = R.id.iv_tb_more, click = "onClick")
	private ImageView mIvTbMore;
	@ViewInject(id = R.id.tv_attention, click = "onClick")
	private TextView mIvAttention;
	/**
	 * Loaded in setupView with bounds set to their minimum size, because setCompoundDrawables
	 * draws nothing for a drawable without bounds.
	 */
	private Drawable mDrawablePraise;
	private Drawable mDrawablePraiseSel;
	/**
	 * Mirrored into mTvPraise's tag by setIsPraise; praise() and onResult read the tag, not this
	 * field, to decide the direction.
	 */
	private boolean mIsPraise;
	private boolean mIsCollect;
	private int mPraise;
	private int mComments;

	private TravelNotesDetail mTravelNotesDetail;
	TravelNotesContent mTravelNotesContent;
	User_New mOwner;
	/**
	 * Content id read from the "share_content_id" extra, with -1 if absent; every request carries
	 * it, and comment events are filtered on it.
	 */
	int mCid;
	/**
	 * Privacy value compared against "open", "friend" and "privacy"; it is set from the loaded
	 * content and replaced only after a successful request 67.
	 */
	private String mShareStatus;
	/**
	 * Built by refreshImages with the cover first when present, so preview position 0 is the
	 * cover.
	 */
	ArrayList<ImageItem> mImages;

	private String frontCoverImageUrl;
	/**
	 * Width used for note images, both as the URL width suffix and as the basis for scaling their
	 * height.
	 */
	int mItemImageWidth;
	private int mImageWidth;
	/**
	 * Cover height, at 3/5 of the screen width; the scroll listener fades the title bar over this
	 * height minus the title bar height.
	 */
	int mImageHeight;
	private int mBlueColor;
	private int mRedColor;
	/**
	 * Last alpha (0 to 255) given to setTitleBarBackgroundColor, kept so repeated scroll events
	 * with the same value do nothing.
	 */
	private int mAlpha;
	private CollectPopup mMorePopup;
	private SharePlatformPopup mSharePopup;
	private Dialog mLoadingDialog;
	int mTitleHeight;

	public ActivityTravelNotesDetailView(AbsActivity context) {
		super(context);
		// Clears the image loader's memory cache before this screen starts loading its own images.
		ImageLoaderHelper.getInstance().clearMemoryCache();
		mImageWidth = ScreenUtils.getScreenWidth(mActivity);
		// Screen width minus four margin_12 widths; for example, a 1080 px screen with a 36 px
		// margin gives 1080 - 144 = 936 px.
		mItemImageWidth = ScreenUtils.getScreenWidth(mActivity) - mActivity.getResources().getDimensionPixelSize(R.dimen.margin_12) * 4;
		// Integer math: a 1080 px width gives 1080 * 3 / 5 = 648 px.
		mImageHeight = mImageWidth * 3 / 5;
		mBlueColor = getResources().getColor(R.color.olives_green);
		mRedColor = getResources().getColor(R.color.red);
		mTitleHeight = DensityUtils.dpToPx(mActivity, 48.0F);
	}

	/**
	 * Sends follow request 23 for the note's owner. It does nothing when the owner is null, such
	 * as before the detail has loaded.
	 */
	private void attentionUser() {
		if (mOwner != null) {
			AttentionUser user = new AttentionUser();
			user.setFriend(mOwner.getUserId());
			user.setType("add");
			request(23, user);
		}
	}

	/**
	 * Reverses loading and loadError, and also shows the praise and comment bar (mRlAction), which
	 * loading never hides.
	 */
	private void cancelLoading() {
		mSwLayoutContent.setVisibility(View.VISIBLE);
		mIvShare.setVisibility(View.VISIBLE);
		mIvTbMore.setVisibility(View.VISIBLE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.GONE);
		mRlAction.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends request 22 with "add" or "remove". On success, onResult flips mIsCollect rather than
	 * setting it from this argument, so the argument must match the current state's opposite.
	 */
	final void collect(boolean collect) {
		CollectContent content = new CollectContent();
		content.setCid(mCid);
		content.setType(collect ? "add" : "remove");
		content.setContentType("travels");
		request(22, content);
	}

	private void comments() {
		ActivityNavigator.openComments(mActivity, mCid, "travels");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_7f03000c;
	}

	/**
	 * Asks for confirmation first. Only the right button sends delete request 26, whose success
	 * posts CountValue(mCid) and finishes the activity.
	 */
	final void deleteShare() {
		DialogFactory.showTwoButtonDialogById(mActivity, R.string.confirm_delete, R.string.cancel, R.string.delete, new TwoButtonListener() {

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

	/**
	 * Both the first load and every retry go through this 500 ms delayed request 20 on mHandler.
	 */
	private void getTravelNotesDetail() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GetTravelDetail content = new GetTravelDetail();
				content.setCid(mCid);
				request(20, content);
			}
		}, 500L);
	}

	/**
	 * Expects mTravelNotesDetail and mTravelNotesContent to be set, because both are dereferenced
	 * without checks. It also sets mNowUser before cancelLoading shows the more button, and more()
	 * depends on it.
	 */
	private void inits() {
		mNowUser = LocalStore.getCurrentUser();
		mPraise = mTravelNotesContent.getPraise();
		mComments = mTravelNotesContent.getComment();
		setPraise();
		setComment();
		// 关注状态
		String astatus = mTravelNotesContent.getAstatus();
		// Only "both" and "attention" count as already following; any other value, null included,
		// lets the follow button appear below.
		mIsAttention = ("both".equals(astatus) || "attention".equals(astatus));
		mIsPraise = mTravelNotesContent.getIsPraise();
		mIsCollect = mTravelNotesContent.getIsCollect();
		setIsPraise();
		mShareStatus = mTravelNotesContent.getPrivacy();
		// 渲染页面
		mTvTaskTitle.setText(mTravelNotesContent.getTitle());
		// Tags are shown with a hash prefix added by AppHelper.addHashPrefix.
		mTvTaskName.setText(AppHelper.addHashPrefix(mTravelNotesContent.getTags()));
		frontCoverImageUrl = mTravelNotesContent.getImageUrl();
		ImageLoaderHelper.getInstance()
				.display(ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(frontCoverImageUrl)), mIvFrontCover);
		String preface = mTravelNotesContent.getPreface();
		// An empty or null preface hides the header text instead of showing a blank line; the
		// summary below follows the same rule.
		if (TextUtils.isEmpty(preface)) {
			mTvAddHead.setVisibility(View.GONE);
		} else {
			mTvAddHead.setText(preface);
		}
		String summarize = mTravelNotesContent.getSummarize();
		if (TextUtils.isEmpty(summarize)) {
			mTvAddBottom.setVisibility(View.GONE);
		} else {
			mTvAddBottom.setText(summarize);
		}
		SubmitTaskItem task = null;
		View view = null;
		// Each task adds one inflated row to mLvTaskLists, and each of its notes adds a child to
		// that row's container. A note of type "text" shows text, and every other type shows an
		// image.
		for (int i = 0; i < mTravelNotesDetail.getTasks().size(); i++) {
			view = View.inflate(mActivity, R.layout.layout_7f030072, null);
			TextView item_name = (TextView) view.findViewById(R.id.tv_item_name);
			LinearLayout item_container = (LinearLayout) view.findViewById(R.id.lv_item_notes_container);
			task = mTravelNotesDetail.getTasks().get(i);
			item_name.setText(task.getName());
			// A task with an empty notes list still gets its name row, with no children.
			for (int j = 0; j < task.getNotes().size(); j++) {
				View noteView = View.inflate(mActivity, R.layout.layout_7f030073, null);
				final SubmitNote note = task.getNotes().get(j);
				TextView item_note = (TextView) noteView.findViewById(R.id.tv_note_content);
				SelectableRoundedImageView item_note_icon = (SelectableRoundedImageView) noteView.findViewById(R.id.iv_note_image);
				if ("text".equals(note.getType())) {
					item_note.setVisibility(View.VISIBLE);
					item_note_icon.setVisibility(View.GONE);
					item_note.setText(note.getContent());
				} else {
					item_note.setVisibility(View.GONE);
					item_note_icon.setVisibility(View.VISIBLE);
					ImageLoaderHelper.getInstance()
							.display(
									ImageUrlBuilder.withWidthSuffix(AppHelper.normalizeImageUrl(note.getContent()),
											mItemImageWidth), item_note_icon, new ImageLoadingListener() {
										public void onLoadingStarted(String url, View v) {
										}

										public void onLoadingFailed(String url, View v, FailReason reason) {

										}

										public void onLoadingComplete(String url, View v, Bitmap bitmap) {
											int width = bitmap.getWidth();
											if (width > 0) {
												// 按条目宽度等比缩放图片高度
												int newHeight = bitmap.getHeight() * mItemImageWidth / width;
												((SelectableRoundedImageView) v).setImageBitmap(bitmap);
												// The view's own layout params are changed in place
												// and set back, so that the new height triggers a
												// relayout.
												ViewGroup.LayoutParams lp = v.getLayoutParams();
												lp.height = newHeight;
												v.setLayoutParams(lp);
											}
										}

										public void onLoadingCancelled(String url, View v) {
										}
									});
					// Set at its declaration below. A tap previews only this note's image, as a
					// single-item list, not the full mImages list.
					if (mOnTravelNotesImageClickListener != null) {
						item_note_icon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mOnTravelNotesImageClickListener.onClick(((SubmitNote) note).getContent());
							}
						});
					}
				}
				item_container.addView(noteView);
			}
			mLvTaskLists.addView(view);
		}
		// Rebuilt after rendering, so the cover tap in onClick previews the cover plus every
		// "image" note.
		refreshImages();
		// With a null owner, the portrait, name and follow button stay as the layout defines them.
		if (mOwner != null) {
			ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(mOwner.getPortrait())),
					mIvUserPortraitView.getPortraitImageView());
			mIvUserPortraitView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openUserSpace(mActivity, mOwner.getUserId());
				}
			});
			mIvUserPortraitView.setMaster(mOwner.getMaster());
			// The follow button is only ever shown here and is hidden again after request 23
			// succeeds.
			if (!mIsAttention) {
				mIvAttention.setVisibility(View.VISIBLE);
			}
			mTvName.setText(mOwner.getNickname());
		}
		// Called last, so the content only becomes visible once every row has been added.
		cancelLoading();
	}

	/**
	 * Error code "05" shows the no-network tip, "08" shows no-data, and any other code shows a
	 * generic load error. Retry switches back to the loading panel and then calls
	 * retryListener.onRetry with the original serial id.
	 */
	private void loadError(final int serialId, String code, final RetryListener retryListener) {
		mSwLayoutContent.setVisibility(View.GONE);
		mIvShare.setVisibility(View.GONE);
		mIvTbMore.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mTvRetry.setVisibility(View.VISIBLE);
		if (StringUtil.isEqual("05", code)) {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_no_network);
			mTvErrorTip.setText(R.string.no_network);
		} else if (StringUtil.isEqual("08", code)) {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_no_network);
			mTvErrorTip.setText(R.string.no_data);
		} else {
			mIvIcon.setImageResource(R.drawable.ic_kangaroo_error);
			mTvErrorTip.setText(R.string.load_error);
		}
		mTvRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loading();
				retryListener.onRetry(serialId);
			}
		});
	}

	private boolean mIsAttention;
	private User mNowUser;

	/**
	 * Leaves mRlAction as it is; only cancelLoading changes it.
	 */
	final void loading() {
		mSwLayoutContent.setVisibility(View.GONE);
		mIvShare.setVisibility(View.GONE);
		mIvTbMore.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.VISIBLE);
		mLlError.setVisibility(View.GONE);
	}

	/**
	 * When the viewer is the owner, the popup offers privacy and delete through mOnMoreListener;
	 * otherwise it offers report through mOnMoreListener2. The popup is created anew on each call,
	 * unlike the share, report and status popups.
	 */
	private void more() {
		if (mOwner != null && mNowUser.getId() == mOwner.getUserId()) {
			mMorePopup = new CollectPopup(View.inflate(mActivity, R.layout.layout_7f0300d3, null), mOnMoreListener);
			// privacy
			if (StringUtil.isEqual("open", mShareStatus)) {
				mMorePopup.showReportState();
			} else if (StringUtil.isEqual("friend", mShareStatus)) {
				mMorePopup.showShareState();
			} else if (StringUtil.isEqual("privacy", mShareStatus)) {
				mMorePopup.showDeleteState();
			}
		} else {
			mMorePopup = new CollectPopup(View.inflate(mActivity, R.layout.layout_7f0300d3, null), mOnMoreListener2);
		}
		// 收藏状态
		if (mIsCollect) {
			mMorePopup.showRemoveCollect();
		} else {
			mMorePopup.showAddCollect();
		}
		// Restores full window alpha on dismiss, undoing the dimming applied after showAtLocation
		// below.
		mMorePopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.alpha = 1f;
				mActivity.getWindow().setAttributes(params);
			}
		});
		mMorePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		// 设置背景
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * Set from the "is_need_check_return" extra; when true and the app is not ready, going back
	 * opens the main screen with its task cleared.
	 */
	private boolean mIsNeedCheckReturn = false;

	@Override
	public boolean onBackPressed() {
		onBack();
		return true;
	}

	/**
	 * Finishes first, then decides whether a fresh main screen must be opened in place of this
	 * one.
	 */
	private void onBack() {
		mActivity.finish();
		if (mIsNeedCheckReturn && (!KfApp.getInstance().isReady())) {
			ActivityNavigator.openMainClearTask(mActivity);
		}
	}

	final void onImageClick(int position) {
		ActivityNavigator.openImagesPreview(mActivity, mImages, position);
	}

	/**
	 * ll_praise and ll_comment are registered in setupView; the other ids arrive through
	 * ViewInject click bindings.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_portrait:
			// ClickThrottle drops taps that come too soon after the previous one.
			if (!ClickThrottle.isTooFrequent()) {
				ActivityNavigator.openUserSpace(mActivity, mOwner.getUserId());
			}
			break;
		case R.id.rl_tb_action:
			onBack();
			break;
		case R.id.ll_praise:
			com.analytics.agent.AnalyticsAgent.onEvent(mActivity, "praise_in_share_detail");
			praise();
			break;
		case R.id.ll_comment:
			comments();
			break;
		case R.id.tv_attention:
			// The dialog is created before the request; both onResult and onError for serial 23
			// dismiss it.
			mLoadingDialog = DialogFactory.createMessageDialog(mActivity, "关注中...");
			attentionUser();
			break;
		case R.id.iv_training_detail_cover:
			// Position 0 is the cover only when its URL is non-empty, which is also the condition
			// refreshImages uses to add it.
			if (!TextUtils.isEmpty(frontCoverImageUrl)) {
				onImageClick(0);
			}
			break;
		case R.id.iv_tb_more:
			more();
			break;
		case R.id.iv_tb_action:
			share();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in setupView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onError(int serialId, ErrorBean errorBean) {
		super.onError(serialId, errorBean);
		switch (serialId) {
		case 22:
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		case 26:
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		case 27:
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		case 25:
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		case 20:
			// Code 4000 means the note is gone. If the viewer had collected it, the privacy tip
			// screen opens with removed=true; otherwise a message page without retry is shown.
			if (errorBean.isCode4000()) {
				if (mIsCollect) {
					toPrivacyTip(true);
				} else {
					customMsg("此游记已被删除，暂时无法查看");
				}
			} else if (errorBean.isCode4001()) {
				customMsg("此游记已被屏蔽，暂时无法查看");
			} else if (errorBean.isCode4002()) {
				// Code 4002 opens the privacy tip screen with removed=false and closes this one.
				toPrivacyTip(false);
			} else {
				// Any other load failure shows the retry page, with this view as the retry target.
				loadError(serialId, errorBean.getCode(), this);
			}
			break;
		case 67:
			AppHelper.showMessageIfNeeded(mActivity, errorBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Same panel switch as loadError, but with caller text and the retry button hidden, for
	 * failures that retrying cannot fix.
	 */
	protected void customMsg(String msg) {
		mSwLayoutContent.setVisibility(View.GONE);
		mIvShare.setVisibility(View.GONE);
		mIvTbMore.setVisibility(View.GONE);
		mLlLoading.setVisibility(View.GONE);
		mLlError.setVisibility(View.VISIBLE);
		mIvIcon.setImageResource(R.drawable.ic_kangaroo_no_network);
		mTvErrorTip.setText(msg);
		mTvRetry.setVisibility(View.GONE);
	}

	/**
	 * Counts only events for travel notes with this mCid. Each add or remove event moves the
	 * counter by one, and setComment keeps the shown value at 0 or above.
	 */
	public void onEventMainThread(CommentChangedEvent event) {
		if (StringUtil.isEqual("travels", event.getContentType()) && (event.getContentId() == mCid)) {
			if (event.isAdd()) {
				mComments++;
			} else {
				mComments--;
			}
			setComment();
		}
	}

	@Override
	protected void onResult(int serialId, DataResponse response) {
		switch (serialId) {
		case 22:
			// Flipped, not read from the response, so it relies on collect() having asked for the
			// opposite of the current state.
			mIsCollect = !mIsCollect;
			if (mIsCollect) {
				ToastUtil.showBottomToast(mActivity, "已收藏");
			} else {
				ToastUtil.showBottomToast(mActivity, "已取消收藏");
			}
			EventBus.getDefault().post(new IntBoolFlag(mIsCollect));// 通知数据变化
			break;
		case 26:
			ToastUtil.showBottomToast(mActivity, "已删除该分享内容");
			EventBus.getDefault().post(new CountValue(mCid));
			mActivity.finish();
			break;
		case 27:
			ToastUtil.showBottomToast(mActivity, "已举报该分享内容");
			break;
		case 23:
			DialogFactory.dismissDialog(mLoadingDialog);
			mIvAttention.setVisibility(View.GONE);
			if (mOwner != null) {
				ToastUtil.showBottomToast(mActivity, "已关注" + mOwner.getNickname());
				EventBus.getDefault().post(new IntBoolPair(mOwner.getUserId(), true));
			}
			break;
		case 25:
			// The direction comes from the tag that setIsPraise maintains; for example, tag
			// "praised" with count 5 becomes 4 and not praised.
			if (StringUtil.isEqual(PRAISED, (String) mTvPraise.getTag())) {
				mPraise--;
				mIsPraise = false;
			} else {
				mPraise++;
				mIsPraise = true;
			}
			setPraise();
			setIsPraise();
			// 按类别 1 到 7 分别通知点赞状态变化
			EventBus.getDefault().post(new PraiseChangedEvent(1, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(2, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(3, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(4, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(5, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(6, mCid, mIsPraise));
			EventBus.getDefault().post(new PraiseChangedEvent(7, mCid, mIsPraise));
			break;
		case 20:
			// Stores the detail and, when present, its content and owner before inits renders
			// them.
			mTravelNotesDetail = (TravelNotesDetail) response.getData();
			if (mTravelNotesDetail != null) {
				mTravelNotesContent = mTravelNotesDetail.getContent();
				if (mTravelNotesContent != null) {
					mOwner = mTravelNotesContent.getUser();
				}
			}
			inits();
			break;
		case 999:
			Intent intent = (Intent) response.getData();
			// The extras read here seed the state that getTravelNotesDetail and the later handlers
			// use.
			mCid = intent.getIntExtra("share_content_id", -1);
			mIsCollect = intent.getBooleanExtra("is_collect", false);
			mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
			getTravelNotesDetail();
			break;
		case 67:
			// Applies the status staged by OnShareStatusPopupListener only now, after the server
			// accepted it.
			mShareStatus = mTempShareStatus;
			if (StringUtil.isEqual("open", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为公开");
			} else if (StringUtil.isEqual("friend", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为好友可见");
			} else if (StringUtil.isEqual("privacy", mShareStatus)) {
				ToastUtil.showBottomToast(mActivity, "已设置为仅自己可见");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetry(int serialId) {
		getTravelNotesDetail();
	}

	private void praise() {
		// Does nothing until the detail has loaded. "remove" is sent when the tag says praised,
		// and "add" otherwise.
		if (mTravelNotesDetail != null) {
			PraiseContent content = new PraiseContent();
			content.setCid(mCid);
			content.setType(StringUtil.isEqual(PRAISED, (String) mTvPraise.getTag()) ? "remove" : "add");
			content.setContentType("travels");
			request(25, content);
		}
	}

	/**
	 * Lists the cover (if any) first, then every note of type "image" in task order, all as type
	 * 2; a cover plus two image notes gives three items.
	 */
	private void refreshImages() {
		mImages = new ArrayList<ImageItem>();
		if (!TextUtils.isEmpty(frontCoverImageUrl)) {
			ImageItem item = new ImageItem();
			item.setType(2);
			item.setUri(frontCoverImageUrl);
			mImages.add(item);
		}
		List<SubmitTaskItem> tasks = mTravelNotesDetail.getTasks();
		for (int i = 0; i < tasks.size(); i++) {
			SubmitTaskItem task = tasks.get(i);
			List<SubmitNote> notes = task.getNotes();
			for (int j = 0; j < notes.size(); j++) {
				SubmitNote note = notes.get(j);
				if ("image".equals(note.getType())) {
					ImageItem item = new ImageItem();
					item.setType(2);
					item.setUri(note.getContent());
					mImages.add(item);
				}
			}
		}
	}

	/**
	 * The popup is built once and reused. It is shown after 100 ms on a new Handler, followed by
	 * the same dimming as the other popups.
	 */
	final void report() {
		if (mReportContentPopup == null) {
			mReportContentPopup = new ReportPopup(View.inflate(mActivity, R.layout.layout_7f0300c1, null),
					new OnReportPopupListener());
			mReportContentPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
					params.alpha = 1f;
					mActivity.getWindow().setAttributes(params);
				}
			});
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mReportContentPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
				// 设置背景
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.alpha = 0.3f;
				mActivity.getWindow().setAttributes(params);
			}
		}, 100);
	}

	ReportPopup mReportContentPopup;

	/**
	 * The reason chosen in the report popup is sent as the report type in request 27.
	 */
	final void reportContent(String type) {
		ReportContent content = new ReportContent();
		content.setCid(mCid);
		content.setType(type);
		content.setContentType("travels");
		request(27, content);
	}

	/**
	 * A negative counter, possible after more remove events than adds, is shown as 0.
	 */
	private void setComment() {
		if (mComments > 0) {
			mTvComment.setText(String.valueOf(mComments));
		} else {
			mTvComment.setText(String.valueOf(0));
		}
	}

	/**
	 * Starts false, matching the light icons; setIcon only swaps images when the requested style
	 * differs.
	 */
	boolean mIsDeep;
	private final int IMAGE_BACK = R.drawable.selector_btn_back;
	private final int DEEP_IMAGE_BACK = R.drawable.btn_back_deep;
	private final int IMAGE_SHARE = R.drawable.btn_share_white;
	private final int DEEP_IMAGE_SHARE = R.drawable.btn_share_deep;
	private final int IMAGE_MORE = R.drawable.btn_more;
	private final int DEEP_IMAGE_MORE = R.drawable.btn_more_deep;
	/**
	 * Tag placed on mTvPraise while praised; null otherwise.
	 */
	private final String PRAISED = "praised";

	private void setIcon(boolean deep) {// true，则显示deep风格的icon
		if (mIsDeep != deep) {
			mIsDeep = deep;
			if (!mIsDeep) {
				mIvTbLeft.setImageResource(IMAGE_BACK);
				mIvShare.setImageResource(IMAGE_SHARE);
				mIvTbMore.setImageResource(IMAGE_MORE);
			} else {
				mIvTbLeft.setImageResource(DEEP_IMAGE_BACK);
				mIvShare.setImageResource(DEEP_IMAGE_SHARE);
				mIvTbMore.setImageResource(DEEP_IMAGE_MORE);
			}
		}
	}

	private void setIsPraise() {
		if (mIsPraise) {
			mTvPraise.setTag(PRAISED);
			mTvPraise.setCompoundDrawables(mDrawablePraiseSel, null, null, null);
			mTvPraise.setTextColor(mRedColor);
		} else {
			mTvPraise.setTag(null);
			mTvPraise.setCompoundDrawables(mDrawablePraise, null, null, null);
			mTvPraise.setTextColor(mBlueColor);
		}
	}

	/**
	 * A negative count leaves the previous text in place.
	 */
	private void setPraise() {
		if (mPraise >= 0) {
			mTvPraise.setText("" + mPraise);
		}
	}

	/**
	 * The argument is an alpha from 0 to 255, not a full color. Below 0xcc (204) light icons are
	 * used, and from 204 up the deep icons are used; for example, 127 keeps the light icons.
	 */
	final void setTitleBarBackgroundColor(int color) {
		if (mAlpha != color) {
			mRlTitleBar.setBackgroundColor(ColorUtils.getAlphaColor(color));
			mAlpha = color;
			if (mAlpha < 0xcc) {
				setIcon(false);
			} else {
				setIcon(true);
			}
		}
	}

	/**
	 * The cached popup's selection is refreshed from mShareStatus on every opening, so it shows
	 * the last accepted status.
	 */
	final void settingShareStatus() {
		if (mShareStatusPopup == null) {
			mShareStatusPopup = new ShareStatusPopup(View.inflate(mActivity, R.layout.layout_7f0300c5, null), new OnShareStatusPopupListener());
			mShareStatusPopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
					params.alpha = 1f;
					mActivity.getWindow().setAttributes(params);
				}
			});
		}
		mShareStatusPopup.updateStatus(mShareStatus);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mShareStatusPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
				// 设置背景
				WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
				params.alpha = 0.3f;
				mActivity.getWindow().setAttributes(params);
			}
		}, 100);
	}

	ShareStatusPopup mShareStatusPopup;

	/**
	 * Sends privacy request 67; onResult applies mTempShareStatus only on success.
	 */
	final void settingShareStatus(String status) {
		SettingShareStatus content = new SettingShareStatus();
		content.setCid(mCid);
		content.setPrivacy(status);
		request(67, content);
	}

	/**
	 * Built once and reused; each platform tap reaches share(String) through OnSharePopupListener.
	 */
	private void share() {
		if (mSharePopup == null) {
			mSharePopup = new SharePlatformPopup(View.inflate(mActivity, R.layout.layout_7f0300c6, null), new OnSharePopupListener());
			mSharePopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
					params.alpha = 1f;
					mActivity.getWindow().setAttributes(params);
				}
			});
		}
		mSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		// 设置背景
		WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 0.3f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * The share text suffix uses the owner nickname, and the image is the card-sized cover. The
	 * success toast shows once the share succeeds.
	 */
	final void share(String type) {
		// Posts a toast once the handler reports success.
		SuccessListener shareListener = new SuccessListener() {
			@Override
			public void onSuccess(int cid, String platform, String type) {
				ToastUtil.showBottomToast(mActivity, "分享成功");
			}
		};
		ShareResultHandler shareResultHandler = new ShareResultHandler(mActivity, mCid, ShareHelper.getPlatformCode(type),
				"travels", shareListener);
		// A null owner gives an empty nickname to the share text. mTravelNotesContent is
		// dereferenced, so this must run after loading, which is when the share button becomes
		// visible.
		String suffix = ShareHelper.buildShareText(mOwner != null ? mOwner.getNickname() : "");
		ShareHelper.share(mActivity, type, suffix, mTravelNotesContent.getTitle(), mTravelNotesContent.getUrl(),
				ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(mTravelNotesContent.getImageUrl())), shareResultHandler);
	}

	/**
	 * Used for viewers who are not the owner; collecting also closes the popup, while reporting
	 * opens the report popup after a delay.
	 */
	private SecondCollectListener mOnMoreListener2 = new SecondCollectListener() {
		@Override
		public void onReport() {
			report();
		}

		@Override
		public void onCollect(boolean isCollect) {
			collect(isCollect);
			mMorePopup.dismiss();
		}
	};

	/**
	 * Previews a single image, so the preview does not page through the rest of the note's images.
	 */
	StringClickListener mOnTravelNotesImageClickListener = new StringClickListener() {
		@Override
		public void onClick(String content) {
			ImageItem temp = new ImageItem();
			temp.setType(2);
			temp.setUri(content);
			ArrayList<ImageItem> list = new ArrayList<ImageItem>();
			list.add(temp);
			ActivityNavigator.openImagesPreview(mActivity, list, 0);
		}
	};

	/**
	 * Each platform button starts a share of this note. The popup closes itself after any tap.
	 */
	private class OnSharePopupListener implements ShareListener {
		@Override
		public void onShare(String platform) {
			share(platform);
		}
	}

	/**
	 * The popup sends the report reason, which is sent on as the type.
	 */
	private class OnReportPopupListener implements ReportListener {
		@Override
		public void onReport(String reason) {
			reportContent(reason);
		}
	}

	/**
	 * The chosen status is stored in mTempShareStatus before the request, so onResult can apply
	 * it.
	 */
	private class OnShareStatusPopupListener implements ShareStatusListener {
		@Override
		public void onShareStatus(String status) {
			// Staged before the request; if request 67 fails, onError only shows a message and
			// mShareStatus keeps its old value.
			mTempShareStatus = status;
			settingShareStatus(status);
		}
	}

	String mTempShareStatus;

	/**
	 * Opens the privacy tip screen with the current collect flag and whether the note was removed,
	 * then closes this screen.
	 */
	private void toPrivacyTip(boolean isRemoved) {
		ActivityNavigator.openPrivacyTip(mActivity, mCid, "travels", mIsCollect, isRemoved);
		mActivity.finish();
	}

	/**
	 * Used for the owner; each action closes the popup after it starts its own dialog or request.
	 */
	private CollectListener mOnMoreListener = new CollectListener() {
		@Override
		public void onShareStatus() {
			settingShareStatus();
			mMorePopup.dismiss();
		}

		@Override
		public void onDelete() {
			deleteShare();
			mMorePopup.dismiss();
		}

		@Override
		public void onCollect(boolean isCollect) {
			collect(isCollect);
			mMorePopup.dismiss();
		}
	};

	@Override
	protected void setupView() {
		super.setupView();
		mDrawablePraise = getResources().getDrawable(R.drawable.ic_praise_olives_cyan_blue);
		mDrawablePraise.setBounds(0, 0, mDrawablePraise.getMinimumWidth(), mDrawablePraise.getMinimumHeight());
		mDrawablePraiseSel = getResources().getDrawable(R.drawable.ic_praise_pink);
		mDrawablePraiseSel.setBounds(0, 0, mDrawablePraiseSel.getMinimumWidth(), mDrawablePraiseSel.getMinimumHeight());
		loading();
		EventBus.getDefault().register(this);
		mSwLayoutContent.setOnScrollListener(new OnScrollPositionListener() {
			@Override
			public void onScroll(int scrollY) {
				// 封面滚出标题栏前逐渐加深标题栏背景
				int range = mImageHeight - mTitleHeight;
				if (scrollY < range) {
					setTitleBarBackgroundColor(scrollY * 0xff / range);
				} else {
					// Past the range, the bar is set to fully opaque only once, because mAlpha
					// already holds 0xff afterwards.
					if (mAlpha != 0xff) {
						setTitleBarBackgroundColor(0xff);
					}
				}
			}
		});
		// These two rows have no ViewInject binding, so their clicks are wired here to the shared
		// onClick.
		findViewById(R.id.ll_praise).setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
	}

	/**
	 * Created when the view is constructed and used by getTravelNotesDetail for the 500 ms delayed
	 * load.
	 */
	Handler mHandler = new Handler();

}
