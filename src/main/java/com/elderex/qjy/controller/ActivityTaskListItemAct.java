/*
 * Detail page for one task in the explore list. loadContent reads the TaskItem from the Intent,
 * sets up the image pager, then runs renderTask: restore the saved record, fill the header, load
 * the task's HTML into a WebView, and inflate one view per card according to its type (game,
 * interaction, map, or knowledge for anything else). Interaction cards take a typed answer from a
 * text edit screen. The answer comes back through onActivityResult with request code 2, is stored
 * in answers under the card id and compared with the card's answer. Photos arrive through the
 * camera result with request code 1, or through an EventBus ActivityEvent whose key matches this
 * activity and task. Every WebView is kept in a list of soft references so resetBackgrounds and
 * onDestroy can reach it.
 */
package com.elderex.qjy.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.event.ActivityEvent;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.HtmlWrapper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.res.TaskItem;
import com.elderex.qjy.data.res.TaskItemCard;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.SelectableRoundedImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 这是探索列表项目详细展示页面
 * 
 */
public class ActivityTaskListItemAct extends ActivityTaskItemImageActBase implements View.OnClickListener {

	@ViewInject(id = R.id.content_header_number)
	private TextView indexText;
	
	@ViewInject(id = R.id.content_header_title)
	private TextView titleText;
	
	@ViewInject(id = R.id.content_header_name)
	private TextView descText;
	
	@ViewInject(id = R.id.content_web)
	private WebView contentWeb;
	
	@ViewInject(id = R.id.content_cards)
	private LinearLayout cardsContainer;
	
	@ViewInject(id = R.id.content_submit, click = "onClick")
	private ImageView submitButton;
	
	/**
	 * This field and the answer fields below describe one interaction card at a time: the card
	 * last passed to bindCardViews.
	 */
	private ImageView hintImage;
	
	private TextView answerText;
	
	private TextView resultText;
	
	SelectableRoundedImageView answerImage;
	
	String answerImageUrl;
	
	/**
	 * Holds the card id passed to bindCardViews. It is the key into answers.
	 */
	private int cardIndex;
	
	private String correctAnswer;
	
	private String userAnswer;
	
	private TaskItem taskItem;
	
	private List<TaskItemCard> cards;
	
	private List<SoftReference<WebView>> webViews;
	
	/**
	 * Set by takePhoto and read back when the camera result with request code 1 arrives.
	 */
	private String imageFilePath;
	
	/**
	 * Width in pixels appended to image URLs. It is computed in onCreate before super.onCreate,
	 * because renderTask already uses it. Example: a 1080 px screen with padding_large of 24 px
	 * gives 1080 - 96 = 984.
	 */
	int imageWidth;
	
	/**
	 * 文本编辑请求码
	 */
	public final int textEditRequestCode = 2;
	
	/**
	 * 绑定答案卡片控件
	 */
	final void bindCardViews(ImageView hintImage, 
			SelectableRoundedImageView answerImage, 
			TextView answerText, 
			TextView resultText, 
			String correctAnswer, 
			String answerImageUrl,
			int cardIndex)
	{
		// Overwrites the current card's views and answer data. showAnswerResult and
		// onActivityResult act on whatever was bound last.
		this.hintImage = hintImage;
		this.answerImage = answerImage;
		this.answerText = answerText;
		this.resultText = resultText;
		this.correctAnswer = correctAnswer;
		this.answerImageUrl = answerImageUrl;
		this.cardIndex = cardIndex;
	}
	
	/**
	 * 预览图片
	 */
	final void previewImage(String imageUrl)
	{
		// An empty URL opens the preview with an empty list, still at index 0.
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		if (!TextUtils.isEmpty(imageUrl))
		{
			ImageItem imageItem = new ImageItem();
			// Type 2 is the same value given to options that carry a remote key.
			imageItem.setType(2);
			imageItem.setUri(imageUrl);
			imageItems.add(imageItem);
		}
		ActivityNavigator.openImagesPreview(this, imageItems, 0);
	}
	
	private void initImagePager()
	{
		// These views belong to the subclass layout, which is already attached to the frame, so
		// findViewById on the activity finds them.
		viewPager = (ViewPager)findViewById(R.id.select_images_pager);
		pageIndicator = (TextView)findViewById(R.id.page_indicator);
		emptyLayout = (LinearLayout)findViewById(R.id.select_images_empty);
		setupPager(this);
	}
	
	private void renderTask()
	{
		// Must run first. It creates answers, which showAnswerResult reads for each interaction
		// card, and it may swap the submit button image.
		loadSavedRecord();
		//初始化头部数据
		int index = position + 1;
		indexText.setText(String.valueOf(index));
		titleText.setText(taskItem.getName());
		if (TextUtils.isEmpty(taskItem.getDesc()))
		{
			descText.setVisibility(View.GONE);
		}
		else 
		{
			descText.setText(taskItem.getDesc());
		}
		//加载文章内容WebView需要确保资源释放
		if (TextUtils.isEmpty(taskItem.getContent()))
		{
			contentWeb.setVisibility(View.GONE);
		}
		else 
		{
			// Only WebViews that actually load content are tracked. An empty content string hides
			// the view and leaves it out of the list.
			webViews.add(new SoftReference<WebView>(contentWeb));
			WebSettings mSettings = contentWeb.getSettings();
			mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mSettings.setLoadWithOverviewMode(true);
			// A color of 0 makes the WebView background transparent.
			contentWeb.setBackgroundColor(0);
			contentWeb.setWebViewClient(new TaskListWebClient(this));
			// An empty base URL is passed. The task HTML is wrapped into a full page first.
			contentWeb.loadDataWithBaseURL("", HtmlWrapper.wrapInHtml(taskItem.getContent()), "text/html", "utf-8", "");
		}
		//初始化卡片数据
		cards = taskItem.getCards();
		if (!ListUtil.isEmpty(cards))
		{
			// Each card is inflated, given a type label, and added to cardsContainer in list
			// order.
			for (int i = 0; i < cards.size(); i++)
			{
				TaskItemCard card = cards.get(i);
				View cardView = null;
				// Holds the label shown in the card's header title.
				String tips = "";
				String type = card.getType();
				if (StringUtil.isEqual("game", type))
				{
					//游戏卡片
					tips = "游戏卡";
					cardView = View.inflate(this, R.layout.layout_body_header_card_web, null);
					WebView cardWeb = (WebView)cardView.findViewById(R.id.card_web);
					WebSettings mSettings = cardWeb.getSettings();
					mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					mSettings.setLoadWithOverviewMode(true);
					cardWeb.setBackgroundColor(0);
					cardWeb.setWebViewClient(new TaskListAltWebClient(ActivityTaskListItemAct.this));
					cardWeb.loadDataWithBaseURL("", HtmlWrapper.wrapInHtml(card.getDesc()), "text/html", "utf-8", "");
					webViews.add(new SoftReference<WebView>(cardWeb));
				}
				else if (StringUtil.isEqual("interaction", type))
				{
					tips = "互动卡";
					//互动卡片
					cardView = View.inflate(this, R.layout.layout_body_header_card_interact, null);
					ImageView hintImage = (ImageView)cardView.findViewById(R.id.card_hint_image);
					SelectableRoundedImageView answerImage = (SelectableRoundedImageView)cardView.findViewById(R.id.card_answer_image);
					TextView cardDesc = (TextView)cardView.findViewById(R.id.card_desc_text);
					TextView answerText = (TextView)cardView.findViewById(R.id.card_answer_text);
					TextView resultText = (TextView)cardView.findViewById(R.id.card_answer_result);
					String answerTitle = card.getAnswer();
					cardDesc.setText(card.getDesc());
					String answerImage2 = card.getCover();
					int cardId = card.getCardId();
					// The listener gets this card's views and data, so tapping this card's answer
					// field works with this card even after later cards have been bound.
					answerText.setOnClickListener(new TaskListAnswerEditClickListener(this, hintImage, answerImage, answerText, resultText, answerTitle, answerImage2, cardId));
					bindCardViews(hintImage, answerImage, answerText, resultText, answerTitle, answerImage2, cardId);
					//显示玩家回答结果，包括答案图片的绑定
					showAnswerResult();
				}
				else 
				{
					if (StringUtil.isEqual("map", type))
					{
						tips = "地图卡";
					}
					else 
					{
						tips = "知识卡";
					}
					//知识或地图卡片
					cardView = View.inflate(this, R.layout.layout_body_header_card_knowledge, null);
					ImageView coverImage = (ImageView)cardView.findViewById(R.id.card_answer_image);
					// Without a cover the image is hidden and gets no click listener.
					if (TextUtils.isEmpty(card.getCover()))
					{
						coverImage.setVisibility(View.GONE);
					}
					else 
					{
						ImageLoaderHelper.getInstance().display(ImageUrlBuilder.withWidthSuffix(AppHelper.normalizeImageUrl(card.getCover()), imageWidth), coverImage, new TaskListImageLoadListener(this, coverImage));
						coverImage.setOnClickListener(new TaskListCoverClickListener(this, card));
					}
					TextView cardTitle = (TextView)cardView.findViewById(R.id.card_title_text);
					TextView cardDesc = (TextView)cardView.findViewById(R.id.card_desc_text);
					
					if (StringUtil.isEqual("map", type))
					{
						//地图卡片不显示文字
						cardTitle.setVisibility(View.GONE);
					}
					else 
					{
						cardTitle.setVisibility(View.VISIBLE);
						cardTitle.setText(card.getName());
					}
					//显示卡片描述
					cardDesc.setText(card.getDesc());
				}
				// This lookup runs on every card view, whichever of the three layouts was
				// inflated.
				TextView cardTitle = (TextView)cardView.findViewById(R.id.content_header_title);
				cardTitle.setText(tips);
				
				//TIP需要点击触发
				if (!StringUtil.isEmpty(card.getTip()))
				{
					ImageView cardTip = (ImageView)cardView.findViewById(R.id.card_tips_image);
					cardTip.setOnClickListener(new TaskListCheckClickListener(this));
				}
				//加入父组件
				cardsContainer.addView(cardView);
			}
		}
	}
	
	private void takePhoto()
	{
		String imageDir = StorageDirs.selectStorage().getImageDir();
		if (!StringUtil.isEmpty(imageDir))
		{
			// The path is kept in imageFilePath so the camera result can add it to the pager.
			imageFilePath = AppHelper.joinWithSeparator(imageDir, ".jpg");
			AppHelper.captureImage(ActivityTaskListItemAct.this, imageFilePath);
		}
		else 
		{
			// The toast reads that the image directory does not exist. No capture is started.
			ToastUtil.showBottomToast(this, "图片目录不存在");
		}
	}
	
	/**
	 * 展示答案结果
	 */
	private void showAnswerResult()
	{
		if (answers.containsKey(cardIndex))
		{
			// Answers are keyed by the card id held in cardIndex.
			userAnswer = answers.get(cardIndex);
		}
		else
		{
			userAnswer = null;
		}
		// With no answer for this card nothing changes, and the result text keeps its layout
		// visibility.
		if (!TextUtils.isEmpty(userAnswer))
		{
			// Exact, case-sensitive string match against the card's answer.
			if (userAnswer.equals(correctAnswer))
			{
				//回答正确操作
				answerText.setText(userAnswer);
				// A correct answer removes the edit listener, so it can no longer be changed.
				answerText.setOnClickListener(null);
				resultText.setText("恭喜你答对了");
				answerText.setBackgroundColor(getResources().getColor(R.color.bg_content_top));
				answerText.setTextColor(getResources().getColor(R.color.text_green));
				hintImage.setVisibility(View.GONE);
				//加载答案图片
				answerImage.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance().display(ImageUrlBuilder.withWidthSuffix(AppHelper.normalizeImageUrl(answerImageUrl), imageWidth), answerImage, new TaskListHeaderImageLoadListener(this));
				answerImage.setOnClickListener(new TaskListOptionClickListener(this));
			}
			else 
			{
				//回答错误
				String error = "<font color=\"" + getResources().getColor(R.color.card_tips_brown_text) + "\">答案错误，请再想想</font>";
				resultText.setText(Html.fromHtml(error));
			}
			resultText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void loadContent() 
	{
		// The TaskItem must be set before renderTask, which reads it straight away. The pager must
		// also be ready, because loadSavedRecord notifies its adapter.
		taskItem = (TaskItem)getIntent().getSerializableExtra("activity_detail_taskitem");
		initImagePager();
		renderTask();
	}

	@Override
	protected int getLayoutResId() 
	{
		return R.layout.content_activity_tasklistitem;
	}

	@Override
	protected void returnResult() 
	{
		Intent data = new Intent();
		// Sends the list position back so the caller knows which item was opened.
		data.putExtra("activity_task_index", position);
		setResult(RESULT_OK, data);
	}
	
	@Override
	protected void resetBackgrounds()
	{
		if (!ListUtil.isEmpty(webViews))
		{
			for (SoftReference<WebView> webRef : webViews)
			{
				WebView web = webRef.get();
				// Each tracked WebView gets the detail background in place of the transparent one
				// set while loading.
				web.setBackgroundColor(getResources().getColor(R.color.bg_tasklistitem_detail));
			}
		}
	}

	@Override
	protected void onSavedRecordLoaded() 
	{
		//更换提交按钮图标
		submitButton.setImageResource(R.drawable.button_submit_tasklist);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave the images and answers unchanged.
		if (RESULT_OK == resultCode)
		{
			if (1 == requestCode)
			{
				//设置表单图片
				addImage(imageFilePath);
			}
			else if (textEditRequestCode == requestCode)
			{
				//显示答案结果
				String answer = data.getStringExtra("text_edit_content");
				answers.put(cardIndex, answer);
				showAnswerResult();
			}
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.select_from_camera:
				takePhoto();
				break;
			case R.id.content_submit:
				submitTask();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Created before super.onCreate, because super calls loadContent, and renderTask adds
		// WebViews to this list.
		webViews = new ArrayList<SoftReference<WebView>>();
		imageWidth = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.padding_large) * 4;
		super.onCreate(savedInstanceState);
		// Registered after content is built. Matching image events then go to onEventMainThread.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		if (!ListUtil.isEmpty(webViews))
		{
			for (SoftReference<WebView> webRef : webViews)
			{
				WebView web = webRef.get();
				// Each tracked WebView is cleared and destroyed before super.onDestroy runs.
				web.removeAllViews();
				web.destroy();
			}
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Under EventBus's naming rule this runs on the main thread, so calling addImage and changing
	 * views here works. Events for other tasks are ignored because their key does not match.
	 */
	public void onEventMainThread(ActivityEvent event)
	{
		if (event.getKey().equals(AppHelper.buildTaskImageKey(activityId, activityTaskId)))
		{
			addImage(event.getImagePath());
		}
	}
}
