/*
 * Horizontal, centred row showing the names of up to three Education items as text labels,
 * optionally separated by dot images. Both setters clear the row and rebuild it. Text colour and
 * size are read when each label is created, so their setters only affect later rebuilds.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.Education;

import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ListUtil;

import java.util.List;

public class EducationsBar extends LinearLayout {
	private int itemMargin;
	private int textSize;
	private int textColor;
	private int maxCount;

	private final int dividerResId = R.drawable.dot;

	public EducationsBar(Context context) {
		this(context, null);
	}

	public EducationsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Size 15 is in sp, since TextView.setTextSize treats a plain number that way.
		textSize = 15;
		maxCount = 3;
		textColor = getResources().getColor(R.color.common_color_blue);
		itemMargin = DensityUtils.dpToPx(context, 8);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	private TextView createLabel(String text) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(textColor);
		textView.setTextSize(textSize);
		textView.setText(text);
		return textView;
	}

	public void clear() {
		removeAllViews();
	}

	/**
	 * A null or empty list leaves the current labels untouched.
	 */
	public void setEducations(List<Education> educations) {
		if (ListUtil.isEmpty(educations))
			return;
		clear();
		int count = educations.size();
		// A single item is added with default layout parameters, so it gets no right margin.
		if (1 == count) {
			addView(createLabel(educations.get(0).getName()));
		} else {
			// Five items show three labels with two dots between them: label, dot, label, dot,
			// label. Each item's params carry the right margin and are shared with the dot that
			// follows it.
			count = count > maxCount ? maxCount : count;
			for (int i = 0; i < count; i++) {
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = itemMargin;
				addView(createLabel(educations.get(i).getName()), params);
				// The last label gets no dot after it.
				if (count - 1 == i) {
					continue;
				}
				ImageView dot = new ImageView(getContext());
				dot.setImageResource(dividerResId);
				addView(dot, params);
			}
		}
	}
	/**
	 * 相比setEducations去掉小圆点
	 */
	public void setEducations_no_line(List<Education> educations) {
		// Same rules as setEducations but without dots, so three items become three labels, each
		// followed by the margin.
		if (ListUtil.isEmpty(educations))
			return;
		clear();
		int count = educations.size();
		if (1 == count) {
			addView(createLabel(educations.get(0).getName()));
		} else {
			count = count > maxCount ? maxCount : count;
			for (int i = 0; i < count; i++) {
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = itemMargin;
				addView(createLabel(educations.get(i).getName()), params);
			}
		}
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
