/*
 * Card that shows one Education record: name, logo, status message, percentage and a colored
 * OiProgressBar. The card is inflated from XML attributes in the only constructor. setEducation
 * fills the texts and colors but leaves the bar's value alone; onMeasure applies the clamped point
 * on each measure pass once an education is set. setIsFromGrowing switches between the progress
 * container and the remark text and turns the bar's animation on or off.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.res.Education;

public class GrowingLayout extends LinearLayout {

    private RelativeLayout growingContainer;
    private TextView nameView;
    private TextView statusView;
    private TextView percentView;
    private TextView remarkView;
    private ImageView logo;

    private Education education;

    /**
     * Upper bound for the bar value; points above it are shown as a full bar.
     */
    private final int maxProgress = 100;
    private OiProgressBar progressBar;
    /**
     * Default is true, but visibility and animation are only applied when setIsFromGrowing is
     * called.
     */
    private boolean fromGrowing = true;

    public GrowingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Color.parseColor throws on null or unrecognised strings; any such failure falls back to
     * common_blue. For example, "#FF8800" parses, while "orange-ish" yields the blue.
     */
    private int parseColorOrDefault(String color) {
        int defaultColor;
        try {
            defaultColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            defaultColor = getResources().getColor(R.color.common_blue);
        }
        return defaultColor;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GrowingLayout);
        // Reads the first GrowingLayout attribute, defaulting to true, which picks growing; false
        // picks growing_alt. Both layouts must provide every id that initViews looks up.
        boolean isAuth = t.getBoolean(0, true);
        t.recycle();

        int layoutId = isAuth ? R.layout.growing : R.layout.growing_alt;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, this);
        initViews();
    }

    private void initViews() {
        logo = (ImageView) findViewById(R.id.growing_logo);
        progressBar = (OiProgressBar) findViewById(R.id.growing_progress);
        nameView = (TextView) findViewById(R.id.item_title);
        statusView = (TextView) findViewById(R.id.growing_status);
        percentView = (TextView) findViewById(R.id.growing_percent);
        growingContainer = (RelativeLayout) findViewById(R.id.growing_outer);
        remarkView = (TextView) findViewById(R.id.growing_remark);
    }

    /**
     * 根据Education的point设置进度条的进度，当进度值大于最大值时将进度条设置为最大值。
     */
    protected void updateProgress() {
        int progress = education.getPoint();
        // Only the upper end is clamped: a point of 130 becomes 100, while a negative point passes
        // through unchanged.
        progress = progress <= maxProgress ? progress : maxProgress;
        progressBar.setCurrentCount(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Progress is reapplied on every measure pass once education has been set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 设置进度条的进度
        if (education != null) {
            updateProgress();
        }
    }

    /**
     * education must be non-null, since it is dereferenced straight away; the progress bar value
     * is not set here but by the next onMeasure.
     */
    public void setEducation(Education education) {
        this.education = education;
        String name = this.education.getName();
        nameView.setText(name);
        // The same color string is parsed separately for the name, the bar, the percent badge and
        // the status text, each with the same blue fallback.
        nameView.setTextColor(parseColorOrDefault(education.getColor()));

        this.education.getKeyword();

        // 进度条颜色
        progressBar.setProgressColor(parseColorOrDefault(education.getColor()));

        int point = education.getPoint();

        String logoPath;
        logoPath = education.getLogo();
        logoPath = AppHelper.normalizeImageUrl(logoPath);
        // The logo URL is normalized by AppHelper before ImageLoaderHelper loads it with rounded
        // corners into logo.
        ImageLoaderHelper.getInstance().displayRounded(logoPath, logo);

        // The background is reset before the cast, and common_progress must inflate to a
        // GradientDrawable; otherwise the cast throws ClassCastException.
        percentView.setBackgroundResource(R.drawable.common_progress);
        ((GradientDrawable) percentView.getBackground()).setColor(parseColorOrDefault(education.getColor()));

        statusView.setTextColor(parseColorOrDefault(education.getColor()));

        // Any positive point gets the encouraging message; 0 or a negative point gets the "no
        // finished tasks" message.
        if (point > 0) {
            statusView.setText("恭喜宝贝，继续加油！");
        } else {
            statusView.setText("没有完成的任务哦！");
        }

        // The badge shows the raw point, so 130 reads "130%" while the bar, clamped in
        // updateProgress, shows full.
        percentView.setText(point + "%");

        // remark不为空则显示remark
        if (!TextUtils.isEmpty(education.getRemark())) {
            remarkView.setText(education.getRemark());
        }
    }

    /**
     * true shows the progress container, hides the remark and animates the bar; false does the
     * opposite and draws the bar without animation.
     */
    public void setIsFromGrowing(boolean from){
        this.fromGrowing = from;
        if(fromGrowing) {
            growingContainer.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.GONE);
            progressBar.setAnim(true);
        }else {
            growingContainer.setVisibility(View.GONE);
            remarkView.setVisibility(View.VISIBLE);
            progressBar.setAnim(false);
        }
    }

}
