/*
 * Shows a task's detail screen so that it appears to grow out of the tapped list item and shrinks
 * back into it on close. onCreate inflates a shared frame with a header and a close button,
 * inflates the subclass layout into the content area and injects its views. It then reads the
 * item's position, on-screen location, size and activity and task ids from the Intent, and calls
 * computeScale, loadContent and playEnterAnimation in that order. computeScale stores the start
 * scale factors and the horizontal pivot that both animations use. Back press and the close button
 * lead to the exit animation, and listener objects built with this activity handle the end of each
 * animation.
 */
package com.elderex.qjy.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import net.melbevia.inject.ViewInjector;
import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ScreenUtils;

/**
 *
 * 活动任务基类，实现了任务详情的展开和关闭动画，以及页面素材和数据的初始化，以及关闭回调，子类继承实现
 *
 */
public abstract class ActivityTaskItemActBase extends FragmentActivity {

	/**
	 * Its click listener is set in onCreate and is built with this activity.
	 */
	protected TextView closeView;
	
	/**
	 * Both the scale part and the alpha part of each animation run for this many milliseconds.
	 */
	private final long animDuration = 300L;
	
	protected RelativeLayout headerLayout;
	
	protected TextView titleView;
	
	protected TextView subtitleView;
	
	protected TextView actionView;
	
	protected String activityTag;
	
	protected int activityId;
	
	protected int activityTaskId;
	
	protected int screenWidth;
	
	protected int screenHeight;
	
	protected float scaleX;
	
	protected float scaleY;
	
	/**
	 * Holds a fraction of the content width and is passed as the X pivot of both scale animations.
	 * The Y pivot is fixed at the bottom edge.
	 */
	protected float pivotY = 0;
	
	protected LinearLayout contentLayout;
	
	protected View rootView;
	
	protected int position;
		
	protected int locationX;
	
	protected int locationY;
	
	protected int width;
	
	protected int height;
	
	/**
	 * Set to true by subclasses once task data has been saved locally.
	 */
	protected boolean dataChanged = false;
	
	Drawable drawable;
	
	/**
	 * 计算放大缩小宽度和高度比例
	 */
	private void computeScale()
	{
		// These screen sizes are read on every onCreate, so the scale factors follow the current
		// screen.
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		int paddingHeight = DensityUtils.dipToPx(this, 48.0f);
		int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
		//屏幕高度扣除状态栏和两处48dp的高度
		screenHeight = screenHeight - paddingHeight - statusBarHeight - paddingHeight;
		
		// Ratio of the list item to the full content area. For example, a 540 px wide item on a
		// 1080 px screen gives 0.5. Zero-sized Intent extras give 0, so the content starts from a
		// point.
		scaleX = width / (float)screenWidth;
		scaleY = height / (float)screenHeight;
		
		// Worked example on a 1080 px screen with a 400 px item: locationX 600 gives (600 + 200) /
		// 1080 ≈ 0.74; locationX 100 gives 100 / 1080 ≈ 0.09; locationX 800 overflows the right
		// edge, which gives 1.0.
		if (locationX > width / 2) 
		{
			if (locationX + width > screenWidth)
			{
				pivotY = 1.0f;
			}
			else
			{
				pivotY = (float)(locationX + width / 2) / screenWidth;
			}
		}
		else 
		{
			pivotY = locationX / (float)screenWidth;
		}
	}
	
	/**
	 * 打开详情时缩放动画
	 */
	void playEnterAnimation()
	{
		contentLayout.setVisibility(View.VISIBLE);
		// Passing true makes the scale and alpha parts share one interpolator, so they stay in
		// step.
		AnimationSet animSet = new AnimationSet(true);
		ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, Animation.RELATIVE_TO_SELF, pivotY, Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnim.setDuration(animDuration);
		
		AlphaAnimation alphaAniamtion = new AlphaAnimation(0.2f, 1.0f);
		alphaAniamtion.setDuration(animDuration);
		
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAniamtion);
		contentLayout.startAnimation(animSet);
		
		animSet.setAnimationListener(new TaskItemBaseAnimationListener(this));	
	}
	
	/**
	 * 执行恢复列表缩放动画
	 */
	protected void playExitAnimation()
	{
		AnimationSet animSet = new AnimationSet(true);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY, Animation.RELATIVE_TO_SELF, pivotY, Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnim.setDuration(animDuration);
		
		// Unlike the enter animation, which starts at 0.2 alpha, this one fades fully to
		// transparent.
		AlphaAnimation alphaAniamtion = new AlphaAnimation(1.0f, 0.0f);
		alphaAniamtion.setDuration(animDuration);
		
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaAniamtion);
		contentLayout.startAnimation(animSet);
		animSet.setAnimationListener(new ExitAnimationListener(this));
	}
	
	/**
	 * 执行恢复列表缩放动画
	 */
	@Override
	public void onBackPressed()
	{
		// super is not called, so back does not finish the activity here. Control passes to the
		// exit animation's listener instead.
		playExitAnimation();
	}
	
	/**
	 * 重置背景颜色
	 */
	protected void resetBackgrounds()
	{
		// An empty hook that subclasses override.
		;
	}
	
	/**
	 * 加载内容，子类实现
	 */
	protected abstract void loadContent();
	
	/**
	 * 关闭详情页返回上个页面时返回结果操作
	 */
	protected abstract void returnResult();
	
	/**
	 * 获取子类内容布局
	 */
	protected abstract int getLayoutResId();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.content_task_item_base, null);
		setContentView(rootView);
		
		// Setting the bounds lets the drawable be used with TextView.setCompoundDrawables, which
		// needs bounds that are already set.
		drawable = getResources().getDrawable(R.drawable.green_main_color_circle);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		closeView = (TextView)findViewById(R.id.close_view);
		headerLayout = (RelativeLayout)findViewById(R.id.taskitem_header);
		titleView = (TextView)findViewById(R.id.header_title_view);
		subtitleView = (TextView)findViewById(R.id.header_subtitle_view);
		actionView = (TextView)findViewById(R.id.header_action_view);
		
		closeView.setOnClickListener(new TaskItemBaseClickListener(this));
		
		contentLayout = (LinearLayout)findViewById(R.id.taskitem_content);
		View contentView = View.inflate(this, getLayoutResId(), null);
		contentLayout.addView(contentView);
		// Injection runs only after the subclass view has been added, so annotated fields in the
		// subclass can be resolved against contentView.
		ViewInjector.inject(this, contentView);
		
		Intent intent = getIntent();
		// Missing extras default to 0, or null for the tag.
		position = intent.getIntExtra("position", 0);
		locationX = intent.getIntExtra("locationX", 0);
		locationY = intent.getIntExtra("locationY", 0);
		width = intent.getIntExtra("width", 0);
		height = intent.getIntExtra("height", 0);
		activityId = intent.getIntExtra("activity_id", 0);
		activityTag = intent.getStringExtra("activity_tag");
		activityTaskId = intent.getIntExtra("activity_task_id", 0);
		
		// The order matters. computeScale needs the size and location extras read above, and
		// loadContent must fill the content before the enter animation shows it.
		computeScale();
		loadContent();
		
		playEnterAnimation();
	}
	
}
