/*
 * Balloon widget that shows a category balloon, a keyword icon and a percentage, and swings around
 * its centre on a repeating timer after each bind. The layout is its own Runnable: bind clears the
 * handler queue and, when animation is enabled, posts itself. run plays one swing and reposts, so
 * the loop lasts until stopAnimation or the next bind clears it.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.IconHelper;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.res.Education;

import net.melbevia.utils.DensityUtils;

public class BalloonLayout extends LinearLayout implements Runnable {
	private ImageView balloonImage;
	ImageView bubbleImage;
	private TextView pointText;
	private Typeface typeface = null;
	/**
	 * Runs this layout's run on the thread that created it; bind and stopAnimation clear pending
	 * posts from this same queue.
	 */
	private Handler handler;
	Education education;
	/**
	 * 是否启用动画
	 */
	private boolean animEnabled;
	/**
	 * 动画旋转单程时长（1s by default）
	 */
	private int duration;
	
	int size;
	
	//初始旋转角度
	private float rotation;
	
	public BalloonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public BalloonLayout(Context context) {
		super(context);
		init(context, null);
	}
	
	public BalloonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		animEnabled = true;
		duration = 1000;
		handler = new Handler();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_balloon, this);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/WawaSC_Regular1.ttf");
		size = DensityUtils.dpToPixelSize(context, 60);
		bindViews();
	}
	
	private void bindViews() {
		balloonImage = (ImageView)findViewById(R.id.image_balloon);
		bubbleImage = (ImageView)findViewById(R.id.image_bubble);
		pointText = (TextView)findViewById(R.id.text_point);
		pointText.setTypeface(typeface);
		balloonImage.setOnClickListener(new BalloonImageClickListener(this));
	}
	
	/**
	 * 开始动画
	 */
	private void startRotation() {
		// The angle is fetched from IconHelper.randomOffset again on every swing.
		int offset = IconHelper.randomOffset();
		
		AnimationSet animation = new AnimationSet(true);
		// The first rotation turns to offset over one duration and holds there. The second starts
		// one duration later and turns by -offset on top of the first, bringing the view back.
		// With duration 1000 and offset 10, the balloon tilts 10 degrees in the first second and
		// returns to its base angle in the next.
		RotateAnimation animation1 = new RotateAnimation(0, offset, 
										RotateAnimation.RELATIVE_TO_SELF, 0.5f,
										RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation1.setFillEnabled(true);
		animation1.setFillAfter(true);
		animation1.setDuration(duration);
		
		RotateAnimation animation2 = new RotateAnimation(0, -offset, 
										RotateAnimation.RELATIVE_TO_SELF, 0.5f,
										RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(duration);
		animation2.setStartOffset(duration);
		animation.addAnimation(animation1);
		animation.addAnimation(animation2);
		
		startAnimation(animation);
	}
	
	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		// Only drops pending posts: a swing already in progress finishes, and a later bind with
		// animation enabled restarts the loop.
		handler.removeCallbacks(this);
	}
	
	/**
	 * 绑定气球数据
	 */
	public void bind(Education education, int categoryId, int id) {
		this.education = education;
		// Shows the point with a percent sign, e.g. 75 becomes "75%".
		pointText.setText(education.getPoint() + "%");
		
		//加载内容图片
		int iconName = IconHelper.iconForName(education.getKeyword());
		String iconUri = AppHelper.drawableUri(iconName);
		ImageLoaderHelper.getInstance().displayNoCache(iconUri, balloonImage);
		//加载气球
		String baloonUri = AppHelper.drawableUri(IconHelper.iconResource(categoryId, id));
		// Unlike the keyword icon, the balloon image is loaded with caching and reports to
		// BalloonImageLoadListener.
		ImageLoaderHelper.getInstance().display(baloonUri, bubbleImage, new BalloonImageLoadListener(this));
		rotation = IconHelper.offsetByCategory(categoryId, id);
		// The base tilt depends on category and id, and the swing animation turns the view around
		// this angle.
		setRotation(rotation);
		
		// Clearing first keeps a single loop per view when the same view is bound again. The first
		// swing starts one duration after binding.
		handler.removeCallbacks(this);
		if (animEnabled) 
			handler.postDelayed(this, duration);
	}
	
	/**
	 * 绑定气球数据并设置动画
	 */
	public void bindWithAnim(Education education, int categoryId, int id, boolean anim) {
		this.animEnabled = anim;
		bind(education, categoryId, id);
	}
	
	/**
	 * 实现Runnable接口，定时执行动画
	 */
	@Override
	public void run() {
		startRotation();
		// Reposted every three durations: two for the swing out and back, one at rest. With
		// duration 1000, swings start 1 s, 4 s and 7 s after bind.
		handler.postDelayed(this, 3 * duration);
	}
	
	/**
	 * 设置动画
	 */
	public void setAnim(boolean anim) {
		// Takes effect at the next bind. A loop already scheduled keeps running.
		animEnabled = anim;
	}
}
