/*
 * Bar chart view that draws one coloured bar per Dimension, with its value above the bar top and
 * its label below. setDimensions stores the list and invalidates. Each onDraw first runs
 * layoutBars to size the bars and pick the vertical scale from the data, then drawBars paints them
 * left to right. Text heights measured in layoutBars are kept in fields and reused by drawBars.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.elderex.qjy.R;
import com.elderex.qjy.data.Dimension;

import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;

import java.util.List;

public class DimensionsHistogram extends View {
	
	private final int defaultSpacing = 8;
	private final int defaultMaxValue = 100;
	private final int columnCount = 6;
	/**
	 * maxBarWidth caps each bar at a sixth of the width, so a few bars stay narrow instead of
	 * filling the view.
	 */
	private int maxBarWidth,barSpacing,barWidth;
	private int barCount;
	private int valueColor;
	private int valueTextSize;
	private int labelColor;
	private int labelTextSize;
	private int valueTextHeight, labelTextHeight;
	//纵坐标最大值随数据而定
	private int maxValue;
	//属性中设置的纵坐标最大值，每次布局时从它重新计算
	private int configuredMaxValue;
	private List<Dimension> dimensions;
	
	private int padding;
	
	public DimensionsHistogram(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	/**
	 * Example: width 600 and spacing 16 give maxBarWidth (600-80)/6 = 86. With 3 bars the fitted
	 * width (600-32)/3 = 189 is capped to 86, leaving the space to the right empty.
	 */
	private void layoutBars(int width) {
		maxBarWidth = (width - (6 - 1) * barSpacing) / 6;
		barWidth = (width - (this.barCount - 1) * barSpacing) / barCount;
		if (barWidth > maxBarWidth) 
			barWidth = maxBarWidth;
		float maxLabelWidth = 0;
		for (Dimension dimension : dimensions) {
			TextPaint tagPaint = new TextPaint();
			tagPaint.setStyle(Paint.Style.FILL);
			tagPaint.setAntiAlias(true);
			tagPaint.setTextSize(valueTextSize);
			Rect bounds = new Rect();
			String value = String.valueOf(dimension.getValue());
			tagPaint.getTextBounds(value, 0, value.length(), bounds);
			float tagWidth = bounds.width();
			// Only the first measurement is stored; later bars and later draws reuse it.
			if (valueTextHeight == 0) 
				valueTextHeight = bounds.height();
			TextPaint labelPaint = new TextPaint();
			labelPaint.setStyle(Paint.Style.FILL);
			labelPaint.setAntiAlias(true);
			labelPaint.setTextSize(labelTextSize);
			String label = dimension.getLabel();
			
			float labelWidth = 0;
			if (!StringUtil.isEmpty(label)) {
				Rect bounds2 = new Rect();
				labelPaint.getTextBounds(label, 0, label.length(), bounds2);
				labelWidth = bounds2.width();
				if (labelTextHeight == 0)
					labelTextHeight = bounds2.height();
			}
			
			if (0f == labelWidth) {
				maxLabelWidth = tagWidth > maxLabelWidth ? tagWidth : maxLabelWidth;
			} else {
				labelWidth = Math.max(tagWidth, labelWidth);
				maxLabelWidth = labelWidth > maxLabelWidth ? labelWidth : maxLabelWidth;
			}
		}
		//纵坐标最大值随数据变化
		maxValue = configuredMaxValue;
		// The maximum starts from the configured value and rises to the largest value. Above 100
		// it gains 20 of headroom; otherwise it is fixed at 100. Values 40 and 130 give 150.
		// Values of at most 100 with a configured maximum of at most 100 give 100, while a
		// configured 200 gives 220.
		for(int i=0;i<barCount;i++){
			int value = dimensions.get(i).getValue();
			if(value > maxValue){
				maxValue = value;
			}
		}
		if(defaultMaxValue < maxValue){
			maxValue += 20;
		}else{
			maxValue = defaultMaxValue;
		}
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		padding = DensityUtils.dpToPx(context, 6);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DimensionsHistogram);
		// -1 marks an unset colour, which is replaced by the common_color_blue resource for values
		// and text_color_gray for labels.
		valueColor = array.getColor(R.styleable.DimensionsHistogram_valueColor, -1);
		valueColor = -1 == valueColor ? getResources().getColor(R.color.common_color_blue) : valueColor;
		// Text sizes default to 24 px and spacing to 8 dp. maxValue defaults to 100 and is also
		// saved as configuredMaxValue for layoutBars to restart from.
		valueTextSize = array.getDimensionPixelSize(R.styleable.DimensionsHistogram_valueTextSize, 24);
		labelColor = array.getColor(R.styleable.DimensionsHistogram_labelColor, -1);
		labelColor = -1 == labelColor ? getResources().getColor(R.color.text_color_gray) : labelColor;
		labelTextSize = array.getDimensionPixelSize(R.styleable.DimensionsHistogram_labelTextSize, 24);
		barSpacing = array.getDimensionPixelSize(R.styleable.DimensionsHistogram_barSpacing, DensityUtils.dpToPx(context, (float)defaultSpacing));
		maxValue = array.getInteger(R.styleable.DimensionsHistogram_maxValue, defaultMaxValue);
		configuredMaxValue = maxValue;
		array.recycle();
	}
	
	private void drawBars(Canvas canvas) {
		int height = getHeight();
		// The header leaves room for the value text with padding above and below; the footer does
		// the same for the label.
		int tagHeaderHeight = padding * 2 + valueTextHeight;
		int tagFooterHeight  = padding * 2 + labelTextHeight;
		for (int i = 0; i < barCount; i ++) {
			Dimension dimension = dimensions.get(i);
			int value = dimension.getValue();
			// Negative values are drawn as 0 and show "0" as their tag.
			value = value < 0 ? 0 : value;
			int liveableHeight = height - tagFooterHeight - tagHeaderHeight;
			// Every bar gets at least the header height, so its value text fits even at zero.
			// Height 300, padding 6 and text heights 20 give a header and footer of 32 each and a
			// usable height of 236. A value of 50 out of 100 then gives 118+32 = 150, so the bar
			// spans y 118 to 268.
			int barHeight = liveableHeight * value / maxValue + tagHeaderHeight;
			int left = (barWidth + barSpacing) * i;
			int top = height - tagFooterHeight - barHeight;
			int right = left + barWidth;
			int bottom = top + barHeight;
			//柱子中心的横坐标
			int tagRrectLeft = right - barWidth/2;
			Paint barPaint = new Paint();
			barPaint.setColor(dimension.getColor());
			barPaint.setStyle(Paint.Style.FILL);
			barPaint.setAntiAlias(true);
			Paint tagPaint = new Paint();
			tagPaint.setColor(valueColor);
			tagPaint.setStyle(Paint.Style.FILL);
			tagPaint.setAntiAlias(true);
			tagPaint.setTextSize(valueTextSize);
			int rectBottom = top + padding * 2 + valueTextHeight;
			RectF rectF = new RectF(left, top, right, rectBottom);
			// The rounded rectangle covers only the top of the bar. The plain rectangle overlaps
			// it from padding above its lower edge down to the bar bottom, which squares off the
			// lower corners.
			canvas.drawRoundRect(rectF, 10, 10, barPaint);
			canvas.drawRect(left, rectBottom - padding, right, bottom, barPaint);
			String tag = String.valueOf(value);
			Rect bounds = new Rect();
			tagPaint.getTextBounds(tag, 0, tag.length(), bounds);
			// Tag and label are both centred on the bar's middle, tagRrectLeft. The tag baseline
			// sits one padding plus the text height below the bar top, and the label baseline sits
			// the same distance below the bar bottom.
			float tagX = tagRrectLeft - bounds.width() / 2;
			float tagY = top + padding + bounds.height();
			canvas.drawText(tag, tagX, tagY, tagPaint);
			Paint labelPaint = new Paint();
			labelPaint.setColor(labelColor);
			labelPaint.setStyle(Paint.Style.FILL);
			labelPaint.setAntiAlias(true);
			labelPaint.setTextSize(labelTextSize);
			String label = dimension.getLabel();
			if (!StringUtil.isEmpty(label)) {
				Rect bounds2 = new Rect();
				labelPaint.getTextBounds(label, 0, label.length(), bounds2);
				float labelX = tagRrectLeft - bounds2.width() / 2;
				float labelY = bottom + padding + bounds2.height();
				canvas.drawText(label, labelX, labelY, labelPaint);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Before layout gives the view a size, or before any data arrives, nothing is drawn.
		if (0 == width || 0 == height || ListUtil.isEmpty(dimensions)) {
			return;
		}
		layoutBars(width);
		drawBars(canvas);
	}
	
	public void setDimensions(List<Dimension> dimensions) {
		// A null or empty list is ignored and the previous bars stay.
		if (ListUtil.isEmpty(dimensions)) {
			return;
		}
		// barCount is fixed here, and drawing iterates this count over the stored list.
		barCount =  dimensions.size();
		this.dimensions = dimensions;
		invalidate();
	}
}
