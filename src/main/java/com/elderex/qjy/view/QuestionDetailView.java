/*
 * Drives a question detail screen: it loads one question by id, shows its cover image, question
 * and answer as a list header above its comments, and lets the user post or reply to comments,
 * delete one, collect or uncollect, and share. Each server call goes out through request(code,
 * body), and its outcome returns through onResult or onError, which switch on the same codes: 31
 * detail, 21 comment, 22 collect, 77 delete, 57 share submit. Code 999 carries the launching
 * Intent and is what runs inits(), so the adapter, keyboard manager and header views exist only
 * after it. Pending fields such as mNewComment, mDeleteComment, mCollectType and mReplyer are set
 * before a request and settled when its answer arrives. Scrolling past the banner fades in the
 * title bar and swaps to the dark icon set, and the emoji panel takes the measured keyboard
 * height.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.callback.RetryListener;
import com.elderex.qjy.common.callback.SuccessListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.event.CommentCountEvent;
import com.elderex.qjy.common.event.IntBoolFlag;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ColorUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.common.util.ShareHelper;
import com.elderex.qjy.common.util.ShareResultHandler;
import com.elderex.qjy.common.widget.CommentDeleteListener;
import com.elderex.qjy.common.widget.CommentPopup;
import com.elderex.qjy.common.widget.EmojiEditText;
import com.elderex.qjy.common.widget.EmojiWidget;
import com.elderex.qjy.common.widget.ResizeRelativeLayout;
import com.elderex.qjy.common.widget.SharePlatformPopup;
import com.elderex.qjy.common.widget.ShareListener;
import com.elderex.qjy.common.widget.SizeChangedListener;
import com.elderex.qjy.data.Emoji;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.CollectContent;
import com.elderex.qjy.data.req.DeleteAnswer;
import com.elderex.qjy.data.req.GetQuestionDetail;
import com.elderex.qjy.data.req.QuestionComment;
import com.elderex.qjy.data.req.ShareSubmit;
import com.elderex.qjy.data.res.Comment;
import com.elderex.qjy.data.res.Question;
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
import net.melbevia.utils.DateUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as click handler for the send, back, share, collect and emoji buttons, as retry handler for
 * the error panel, and as receiver of the platform picked in the share popup.
 */
public class QuestionDetailView extends BaseActView implements OnClickListener, RetryListener, ShareListener {

	@ViewInject(id= R.id.lv_comments)
	ListView mLvComments;
	@ViewInject(id= R.id.et_comment)
	EmojiEditText mEtComment;
	@ViewInject(id= R.id.ew_emoji)
	EmojiWidget mEmojiWidget;
	//加载
	@ViewInject(id= R.id.ll_loading)
	private LinearLayout mLlLoading;
	@ViewInject(id= R.id.ll_error)
	private LinearLayout mLlError;
	@ViewInject(id= R.id.iv_error)
	private ImageView mIvIcon;
	@ViewInject(id= R.id.tv_error_tip)
	private TextView mTvErrorTip;
	@ViewInject(id= R.id.tv_load_again)
	private TextView mTvRetry;
	@ViewInject(id =R.id.ll_bottom)
	private LinearLayout mLlBottom;
	//图标
	@ViewInject(id =R.id.iv_emoji,click="onClick")
	private ImageView mIvEmoji;
    @ViewInject(id =R.id.iv_6,click="onClick")
    private ImageView mIvButton1;
    @ViewInject(id =R.id.iv_7,click="onClick")
    private ImageView mIvButton2;
    @ViewInject(id =R.id.iv_8,click="onClick")
    private ImageView mIvButton3;
	@ViewInject(id = R.id.rl_tb)
	private RelativeLayout mRlTb;

	@ViewInject(id=R.id.rl_root)
	private ResizeRelativeLayout mRlRoot;
	//顶部问题
	private SelectableRoundedImageView mIvImage;
	private TextView mTvQuestion;
	private TextView mTvAnswer;
    Handler  mHandler = new Handler();
    private InputMethodManager mInputMethodManager;
	CommentsAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; refresh() and the results of requests 21 and 77 change
	 * it in place, then refreshComments() redraws the list.
	 */
	List<Comment>  mComments = new ArrayList<Comment>();
	//数据
	private Question mQuestion;
	/**
	 * Local copy of the comment being sent, built in comment() before request 21 so the list can
	 * show it without reloading; it gets the server id when the result arrives.
	 */
	private Comment mNewComment;
	/**
	 * Comment awaiting the delete response; success removes it from mComments, and both success
	 * and error set it back to null.
	 */
	Comment mDeleteComment;
	private int mQuestionId;
    private User mNowUser;
    private SharePlatformPopup mSharePopup;
    /**
     * Holds "add" while the question counts as collected and "remove" otherwise; it can also be
     * null after a failed add, which every check treats as not collected because they all compare
     * against "add".
     */
    private String mCollectType;

	/**
	 * Height in pixels that sizes the emoji panel; it is read from preferences in inits() and
	 * replaced by the first keyboard measurement in this view.
	 */
	int mKeyboardHeight;
	int mTitleHeight;
	int mBannerHeight;
	private int mBannerWidth;
	/**
	 * Last alpha given to the title bar, from 0 to 204; it lets repeated scroll callbacks with the
	 * same value skip redrawing.
	 */
	private int mAlpha;
    boolean mIsGetkeyboardHeight;
    private final int EMOJI = R.drawable.emoji_icon;
    private final int KEYBOARD = R.drawable.keyboard;
    private final int IMAGE_BACK = R.drawable.qjy_xq_icon_fh_bai;
    private final int DEEP_IMAGE_BACK = R.drawable.qjy_xq_icon_fh_hei;
    private final int IMAGE_SHARE = R.drawable.qjy_xq_icon_fx_bai;
    private final int DEEP_IMAGE_SHARE = R.drawable.qjy_xq_icon_fx_hei;
    private final int IMAGE_COLLECT = R.drawable.qjy_xq_icon_sc_bai;
    private final int IMAGE_COLLECT_SEL = R.drawable.qjy_xq_icon_sc_sel_bai;
    private final int IMAGE_DEEP_COLLECT = R.drawable.qjy_xq_icon_sc_hei;
    private final int IMAGE_DEEP_COLLECT_SEL = R.drawable.qjy_xq_icon_sc_sel_hei;
    /**
     * List position of the comment being replied to, or -1; the keyboard-open handler uses it once
     * and then resets it.
     */
    int mPosition = -1;
	//回复人
	User_New mReplyer;

	/**
	 * True while the title bar is fully opaque and the dark back, share and collect icons are
	 * shown.
	 */
	boolean mIsDeep;

	public QuestionDetailView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qa_detail_act;
	}

	/**
	 * Failures are routed by request code; most cases show the server message, but the two comment
	 * error codes and a detail load failure get their own handling.
	 */
	@Override
	protected void onError(int requestCode, ErrorBean error) {
		super.onError(requestCode, error);
		switch (requestCode) {
		case 21:
            mReplyer = null;
            // On this code the user has been muted: the input bar is hidden, and status "gag" is
            // saved on the stored user so inits() hides the bar again next time.
            if (error.isCode1109()) {
                mLlBottom.setVisibility(View.GONE);
                User user = LocalStore.getCurrentUser();
                if (user != null) {
                    user.setStatus("gag");
                    LocalStore.saveCurrentUser(user);
                }
                DialogFactory.showSingleButtonDialog(mActivity, "您已被禁言", "知道了", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

				return;
            } else if (error.isCode1108()){
                DialogFactory.showChoiceDialog(mActivity, "您已被屏蔽", "知道了", false, new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AppHelper.unbindPush(mActivity);
                    }
                });
				return;
            }
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		// collect() flipped mCollectType before sending, so this flips it back to keep the icon
		// state in line with the server.
		case 22:
			if(StringUtil.isEqual(mCollectType, "add")){
				mCollectType=null;
			}else{
				mCollectType="add";
			}
			AppHelper.showMessageIfNeeded(mActivity, error);
			break;
		case 31:
			// Replaces the list with the error panel, using this view as retry handler so a retry
			// re-sends the detail request.
			loadError(requestCode,error.getCode(),this);
			break;
        case 77:
            mDeleteComment = null;
            AppHelper.showMessageIfNeeded(mActivity, error);
            break;
		default:
			break;
		}
	}

    private boolean mIsNeedCheckReturn = false;
	@Override
	protected void onResult(int requestCode, DataResponse response) {
		switch (requestCode) {
		case 31:
			mQuestion = (Question) response.getData();
			cancelLoading();
			refresh();
			break;
		case 21:
            // The response data is the new comment's id; a null payload leaves the id as 0.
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
            }
            // Row 0 is the header, so comments occupy rows 1..size; with 3 comments,
            // setSelection(3) lands on the newest one, and the 100 ms delay gives the list time to
            // take in the added row first.
            final int size = mComments.size();
            // Other screens get the new comment total through the event bus.
            EventBus.getDefault().post(new CommentCountEvent(mQuestionId, size));
            refreshComments();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLvComments.setSelection(size);
                }
            }, 100);
            break;
		case 22:
			// mCollectType already holds the requested action, so "add" means the collect just
			// succeeded and anything else means the uncollect did.
			String type=mCollectType;
			if(StringUtil.isEqual(type,"add")){
				ToastUtil.showBottomToast(mActivity,"已收藏");
				setCollectStatus(true);
				EventBus.getDefault().post(new IntBoolFlag(true));
			}else{
				ToastUtil.showBottomToast(mActivity,"已取消收藏");
				setCollectStatus(false);
				EventBus.getDefault().post(new IntBoolFlag(false));
			}
			break;
        case 77:
            if (mDeleteComment != null) {
                mComments.remove(mDeleteComment);
                EventBus.getDefault().post(new CommentCountEvent(mQuestionId, mComments.size()));
                refreshComments();
                mDeleteComment = null;
            }
            break;
		case 999:
			// The launching Intent comes through here; a missing question_id gives 0, and inits()
			// then loads that id.
			Intent intent = (Intent) response.getData();
			mQuestionId = intent.getIntExtra("question_id", 0);
            mIsNeedCheckReturn = intent.getBooleanExtra("is_need_check_return", false);
            inits();
			break;
		default:
			break;
		}

	}


	/**
	 * One-time setup run on result 999: header and list adapter, keyboard-height tracking,
	 * scroll-driven title bar, emoji input, then the first detail request unless no user is
	 * stored.
	 */
	private void inits() {
		mInputMethodManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mIvButton2.setImageResource(IMAGE_SHARE);
		mIvButton2.setVisibility(View.GONE);
		mIvButton3.setImageResource(IMAGE_COLLECT);
		mTitleHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		//图片高度
        mBannerWidth = ScreenUtils.getScreenWidth(mActivity);
        // Integer division comes first, so the banner uses a 3:2 ratio of a rounded-down third: a
        // width of 1080 gives 720, and 1081 also gives 720.
        mBannerHeight = mBannerWidth / 3 * 2;
		//回复框
		TextView tvSend = (TextView) findViewById(R.id.btn_send);
        tvSend.setOnClickListener(this);
		//添加图片,并设置高度
		View header = View.inflate(mActivity,R.layout.qa_detail_header, null);
        mIvImage = (SelectableRoundedImageView) header.findViewById(R.id.iv_image);
        mIvImage.setLayoutParams(new LinearLayout.LayoutParams(mBannerWidth, mBannerHeight));
        mTvQuestion = (TextView) header.findViewById(R.id.tv_question);
        mTvAnswer = (TextView) header.findViewById(R.id.tv_answer);
		//添加头
		mLvComments.addHeaderView(header);
        // The saved height is used until a keyboard is measured, which happens at most once per
        // view instance, because mIsGetkeyboardHeight starts false even when preferences already
        // hold a value.
        mKeyboardHeight = AppPreferences.getKeyboardHeight(mActivity);
        setEmojiHeight();
		//未获取键盘高度
		mRlRoot.setOnSizeChangedListener(new SizeChangedListener() {

			@Override
			public void onSizeChanged(final int w, final int h, int oldw, final int oldh) {

				// Zero old sizes come from the first layout pass and are ignored; after that, a
				// shrink means the soft keyboard opened under ADJUST_RESIZE and growth means it
				// closed.
				if (oldw != 0 && oldh != 0) {
					if (h < oldh) {
						if (!mIsGetkeyboardHeight) {
                            mIsGetkeyboardHeight = true;
                            // The drop in height is taken as the keyboard height, for example 1800
                            // down to 1100 gives 700 pixels, and it is saved for later screens.
                            mKeyboardHeight = oldh - h;
                            AppPreferences.setKeyboardHeight(mActivity, mKeyboardHeight);
                            setEmojiHeight();
                        }

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // When replying, the tapped row is placed so its bottom sits just
                                // above the input bar: top = new height minus row height minus bar
                                // height, and +1 skips the header row. Otherwise the list jumps to
                                // its last row.
                                if (mPosition >=0) {
                                    int height = mAdapter.getCurrentClickViewHeight();
                                    int top = h - height - mActivity.getResources().getDimensionPixelSize(R.dimen.bottom_layout_height);
                                    mLvComments.setSelectionFromTop(mPosition + 1, top);
                                    mPosition = -1;
                                } else {
                                    if (!ListUtil.isEmpty(mComments)) {
                                        mLvComments.setSelection(mLvComments.getCount() - 1);
                                    }
                                }
                            }
                        }, 200);
					} else {
                        // Growth while the emoji panel is hidden means the keyboard was dismissed,
                        // so the reply target is dropped; growth caused by swapping to the emoji
                        // panel keeps it.
                        if (View.GONE == mEmojiWidget.getVisibility()) {
                            mReplyer = null;
                            mEtComment.setHint(R.string.leave_comment);
                        }
                    }
				}
			}
		});
		//加入适配器
        mAdapter = new CommentsAdapter(mActivity, mComments, R.layout.qa_detail_list_item_new, new OnCommentClickListener() {

            @Override
            public void onDeleteComment(Comment comment) {
                deleteComment(comment);
            }

            @Override
            public void onReplyComment(User_New user, int position) {
                // The reply target and its row are kept for comment() and for the keyboard-open
                // scroll; the keyboard is not forced open while the emoji panel is showing.
                mReplyer = user;
                mPosition = position;
                mEtComment.setHint("回复" + user.getNickname() + ":");
                mEtComment.requestFocus();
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
                // -getTop() of the first child equals the scroll offset only while that child is
                // the header; index records the first visible row once the banner has scrolled
                // past.
                View v = mLvComments.getChildAt(0);
                if (v != null) {
                    int scrolledY = -v.getTop();
                    int firstPosition = mLvComments.getFirstVisiblePosition();
                    if (scrolledY >= mBannerHeight - mTitleHeight) {
                        setTitleBarBackgroundColor(204);
                        setIndex(firstPosition);
                    } else if (getIsShow(firstPosition)) {
                        setTitleBarBackgroundColor(204);
                    } else {
                        int alpha = 0;
                        if (scrolledY > 0) {
                            // The alpha rises linearly across the banner minus the title bar: with
                            // a banner of 720 and a bar of 144, an offset of 288 gives 288*204/576
                            // = 102.
                            alpha = scrolledY * 204 / (mBannerHeight - mTitleHeight);
                        }
                        setTitleBarBackgroundColor(alpha);

                    }
                }
            }
        });
		//表情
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
        // With no stored user, loginAgain() runs instead and no detail is requested, so mQuestion
        // stays null and checkInput() blocks sending.
        if (mNowUser == null) {
            loginAgain();
        } else {
            if (StringUtil.isEqual("gag", mNowUser.getStatus())) {
                mLlBottom.setVisibility(View.GONE);
            }
            loading();
            getQuestionDetail();
        }
	}

    /**
     * Shows the loading panel and hides the list and error panel; cancelLoading and loadError each
     * show one of the other two in the same way.
     */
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

	private void loadError(final int requestCode, String errorCode, final RetryListener retryListener) {
        mLvComments.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.GONE);
        mLlError.setVisibility(View.VISIBLE);
        // Error codes "05" and "08" pick their own icon and message; any other code shows the
        // generic load-failed text.
        if (StringUtil.isEqual("05",errorCode)) {
            mIvIcon.setImageResource(R.drawable.icon_error_2);
            mTvErrorTip.setText(R.string.invalid_question);
        } else if (StringUtil.isEqual("08", errorCode)){
            mIvIcon.setImageResource(R.drawable.icon_error_2);
            mTvErrorTip.setText(R.string.delete_question);
        } else {
            mIvIcon.setImageResource(R.drawable.icon_error_3);
            mTvErrorTip.setText(R.string.data_load_failed);
        }
        // Each call replaces the retry listener. Taps are throttled, and the loading panel shows
        // for 500 ms before the retry handler re-sends the request.
        mTvRetry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    if (retryListener != null) {
                        loading();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                retryListener.onRetry(requestCode);
                            }
                        }, 500);
                    }
                }
            }
        });
	}



	/**
	 * Opens a bottom popup for one comment and dims the window to 0.3 alpha while it is open; its
	 * dismiss listener brings the alpha back to 1. Confirming stores the comment and sends request
	 * 77 with its id as a string.
	 */
	final void deleteComment(final Comment comment) {
        CommentPopup popup = new CommentPopup(View.inflate(mActivity, R.layout.popup_delete_comment, null), comment, new CommentDeleteListener() {


            @Override
            public void onDelete(Comment comment) {
                mDeleteComment = comment;
                DeleteAnswer answer = new DeleteAnswer();
                answer.setCid(String.valueOf(comment.getId()));
                request(77, answer);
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
        LayoutParams window = mActivity.getWindow().getAttributes();
        window.alpha = 0.3f;
        mActivity.getWindow().setAttributes(window);
    }

    private int index = -1;

	/**
	 * Once index is recorded, any first visible row beyond it means the header has left the
	 * screen, so the bar stays opaque even though child 0's top no longer shows the scroll offset.
	 */
	final boolean getIsShow(int firstPosition) {
        if (index < 0) {
            return false;
        } else {
            return firstPosition > index;
        }
    }

	/**
	 * Only the first row reached after passing the banner is kept, and nothing here resets it.
	 */
	final void setIndex(int firstPosition) {
        if (index < 0) {
            index = firstPosition;
        }
    }

	/**
	 * Work happens only when the alpha changes; the dark icon set is used exactly at the full
	 * value 204 and the light set below it.
	 */
	final void setTitleBarBackgroundColor(int alpha) {
        if (mAlpha != alpha) {
            mRlTb.setBackgroundColor(ColorUtils.withAlpha(alpha));
            mAlpha = alpha;
            if (mAlpha < 204) {
                setIcon(false);
            } else {
                setIcon(true);
            }
        }
    }

	@Override
	public boolean onBackPressed() {
		onBack();
		return true;
	}

	/**
	 * With the emoji panel open, back only closes it and the keyboard; otherwise the activity
	 * finishes, and the main screen opens with a cleared task when the launch asked for this check
	 * and the app reports it is not ready.
	 */
	private void onBack() {
		if (mEmojiWidget.getVisibility() == View.VISIBLE) {
			hideEmoji(false);
		} else {
			mActivity.finish();
            if (mIsNeedCheckReturn && !KfApp.getInstance().isReady()) {
                ActivityNavigator.openMainClearTask(mActivity);
            }
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap is throttled through ClickThrottle, so a click too soon after the last one is
		// dropped.
		if (!ClickThrottle.isTooFrequent()) {
			switch (v.getId()) {
                case R.id.btn_send:
                    if (checkInput()) {
                        comment();
                    }
                    break;
                case R.id.iv_6:
                    onBack();
                    break;
                case R.id.iv_7:
                    share();
                    break;
                case R.id.iv_8:
                    collect();
                    break;
                case R.id.iv_emoji:
                    changeInput();
                    break;
			}
		}
	}

	private void changeInput() {
        if (View.GONE == mEmojiWidget.getVisibility()) {
            showEmoji();
        } else {
            hideEmoji(true);
        }
	}

	/**
	 * Passing true swaps the emoji panel for the keyboard and keeps the reply target; passing
	 * false closes both and resets the hint and reply target.
	 */
	public void hideEmoji(boolean showKeyboard) {
        mIvEmoji.setImageResource(EMOJI);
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

	/**
	 * ADJUST_RESIZE makes the root layout shrink when the keyboard opens, which is what fires the
	 * size listener that measures it.
	 */
	final void showSoftInput() {
        mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputMethodManager.showSoftInput(mEtComment,InputMethodManager.SHOW_FORCED);
	}

	/**
	 * ADJUST_PAN is set before the keyboard hides, so its closing does not resize the root; the
	 * panel takes the keyboard's height.
	 */
	private void showEmoji() {
        if (View.VISIBLE != mEmojiWidget.getVisibility()) {
            mIvEmoji.setImageResource(KEYBOARD);
            mEmojiWidget.setVisibility(View.VISIBLE);
            //防止顶起弹出窗口
            mActivity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
            //设置表情窗口高度
            setEmojiHeight();
            //hide软键盘
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
            }
        }

	}

	/**
	 * The collect state is flipped before the request, and onResult or onError then confirms it or
	 * rolls it back.
	 */
	private void collect() {
        if (StringUtil.isEqual(mCollectType, "add")) {
            mCollectType="remove";
        }else{
            mCollectType="add";
        }
        CollectContent content=new CollectContent();
        content.setCid(mQuestionId);
        content.setType(mCollectType);
        content.setContentType("question");
        request(22, content);

	}

	/**
	 * The share popup is built on first use and then reused; it dims the window like the delete
	 * popup.
	 */
	private void share() {
        if (mSharePopup == null) {
            mSharePopup = new SharePlatformPopup(View.inflate(mActivity, R.layout.popup_share_platform, null), this);
            mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    LayoutParams window = mActivity.getWindow().getAttributes();
                    window.alpha = 1f;
                    mActivity.getWindow().setAttributes(window);
                }
            });
        }
        mSharePopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        LayoutParams window = mActivity.getWindow().getAttributes();
        window.alpha = 0.3f;
        mActivity.getWindow().setAttributes(window);
	}

	/**
	 * The caller has already passed checkInput(), which needs a loaded question and a login, so
	 * mNowUser is set by now. The reply fields are copied into mNewComment before hideEmoji(false)
	 * clears mReplyer, while the request itself carries only the question id, the text and the
	 * reply target's id.
	 */
	private void comment() {

		String content = mEtComment.getText().toString().trim();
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
        QuestionComment comment = new QuestionComment();
        comment.setQid(mQuestionId);
        comment.setContent(content);
        if (mReplyer != null) {
            comment.setReplyTo(mReplyer.getUserId());
        }
        request(21, comment);
        hideEmoji(false);
	}

	/**
	 * A height of zero or less leaves the panel at its layout height, so a panel opened before any
	 * keyboard has been measured keeps its default size.
	 */
	final void setEmojiHeight() {
        if (mKeyboardHeight > 0){
            ViewGroup.LayoutParams emojiParams = mEmojiWidget.getLayoutParams();
            emojiParams.height = mKeyboardHeight;
            mEmojiWidget.setLayoutParams(emojiParams);
        }
	}

	private void getQuestionDetail() {
        GetQuestionDetail qdetail = new GetQuestionDetail();
        qdetail.setQid(mQuestionId);
        request(31, qdetail);
    }

	@Override
	public void onRetry(int requestCode) {
		switch (requestCode) {
		case 31:
            getQuestionDetail();
			break;

		default:
			break;
		}

	}

	/**
	 * The platform is mapped to a code for the result handler, whose success callback sends
	 * request 57; nothing happens until the question has loaded.
	 */
	@Override
	public void onShare(String platform) {
        String code = ShareHelper.getPlatformCode(platform);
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
        ShareResultHandler handler;
        if (mQuestion != null) {
            handler = new ShareResultHandler(mActivity, mQuestion.getQid(), code, "question", listener);
            ShareHelper.share(mActivity, platform, mQuestion.getQuestion(), null, ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(mQuestion.getCover())), null, handler);
        }
	}

    private void hideSoftInput() {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        }
    }

	/**
	 * Returns false without a message when the question has not loaded; otherwise empty text or a
	 * missing login shows a toast.
	 */
	private boolean checkInput() {
		boolean valid = false;
		if (mQuestion != null) {
			if (StringUtil.isEmpty(mEtComment.getText().toString().trim())) {
                ToastUtil.showBottomToast(mActivity, "评论不能为空");
			}else if(!LocalStore.isLoggedIn()){
                ToastUtil.showBottomToast(mActivity, "请先登录");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Icons are redrawn only when the light or dark state changes, and the collect icon follows
	 * mCollectType in either set.
	 */
	private void setIcon(boolean isShow) {
        if (mIsDeep != isShow) {
            mIsDeep = isShow;
            if (!mIsDeep) {
                mIvButton1.setImageResource(IMAGE_BACK);
                mIvButton2.setImageResource(IMAGE_SHARE);
                mIvButton3.setImageResource(IMAGE_COLLECT);
                if (StringUtil.isEqual(mCollectType, "add")) {
                    mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
                } else {
                    mIvButton3.setImageResource(IMAGE_COLLECT);
                }
            } else {
                mIvButton1.setImageResource(DEEP_IMAGE_BACK);
                mIvButton2.setImageResource(DEEP_IMAGE_SHARE);
                if (StringUtil.isEqual(mCollectType, "add")) {
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
                } else {
                    mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
                }
            }
        }
    }
	/**
	 * Runs after request 31 succeeds and needs mQuestion to be set; the server's collect flag
	 * seeds mCollectType, and the returned comments are appended to mComments.
	 */
	private void refresh(){
        if (mQuestion.getIsCollect()) {
            mCollectType="add";
            setCollectStatus(true);
        } else {
            mCollectType="remove";
            setCollectStatus(false);
        }
        ImageLoaderHelper.getInstance().display(ImageUrlBuilder.getCardUrl(AppHelper.normalizeImageUrl(mQuestion.getCover())), mIvImage);
        mTvQuestion.setText(mQuestion.getQuestion());
        mTvAnswer.setText(mQuestion.getAnswer());
		List<Comment> comments = mQuestion.getComments();
		if (!ListUtil.isEmpty(comments)) {
			mComments.addAll(comments);
			refreshComments();
		}
	}
	/**
	 * Chooses among the four collect icons using both the collected flag and the current light or
	 * dark state.
	 */
	private void setCollectStatus(boolean b) {
		if (b) {
            if (mIsDeep) {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT_SEL);
            } else {
                mIvButton3.setImageResource(IMAGE_COLLECT_SEL);
            }
        } else {
            if (mIsDeep) {
                mIvButton3.setImageResource(IMAGE_DEEP_COLLECT);
            } else {
                mIvButton3.setImageResource(IMAGE_COLLECT);
            }
        }
	}
	private void refreshComments() {
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();

		// The null check covers a pause before result 999 has run inits().
		if(mInputMethodManager!=null){
			//隐藏软键盘
			if (mInputMethodManager.isActive()) {
			    mInputMethodManager.hideSoftInputFromWindow(mEtComment.getWindowToken() ,0);
			}
		}
	}
}
