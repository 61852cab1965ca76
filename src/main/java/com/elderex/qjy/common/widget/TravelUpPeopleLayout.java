/*
 * Row that shows a count for one traveller type, with a description, a remark, and decrease and
 * increase buttons whose click listeners receive this view. setTravel applies a delta only when a
 * CountController is set, allows changes and accepts the new count through isCountValid. It then
 * shows the count and reports the delta with the price to the controller. setPDetailInfo must be
 * called before counting, since setTravel and isLimitReached read the stored PDetailInfo.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.CountController;
import com.elderex.qjy.data.res.ActivityOCostLocal;
import com.elderex.qjy.data.res.PDetailInfo;

/**
 * 出行人布局控件
 *
 */
public class TravelUpPeopleLayout extends LinearLayout {
	/**
	 * 内容容器
	 */
	private View contentView;

	/**
	 * 减少按钮
	 */
	private ImageView decreaseButton;

	/**
	 * 个数
	 */
	private TextView countText;

	/**
	 * 添加按钮
	 */
	private ImageView increaseButton;

	/**
	 * 文本描述
	 */
	private TextView descText;

	/**
	 * 备注描述
	 */
	private TextView remarkText;

	/**
	 * 个数变动监听
	 */
	private CountController travelListener;

	/**
	 * 出行人类型对象
	 */
	private PDetailInfo detailInfo;

	/**
	 * 个数
	 */
	private int count;

	public TravelUpPeopleLayout(Context context) {
		super(context);

		initViews();
	}

	public TravelUpPeopleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public TravelUpPeopleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	/**
	 * 该数据是否可以改变
	 * 
	 * @param delta
	 * @return
	 */
	private boolean isCountValid(int delta) {
		// The count may not go below zero and the controller's quota may not go negative. Example:
		// quota 0 with delta +1 fails, while delta -1 passes when count is at least 1.
		return (count + delta >= 0)
				&& (travelListener.getQuota() - delta >= 0);
	}

	/**
	 * 初始化控件、事件等操作
	 */
	private void initViews() {
		View view = View.inflate(getContext(), R.layout.travel_up_people_layout, this);
		contentView = view.findViewById(R.id.content_view);
		decreaseButton = (ImageView) view.findViewById(R.id.decrease_button);
		countText = (TextView) view.findViewById(R.id.count);
		increaseButton = (ImageView) view.findViewById(R.id.increase_button);

		descText = (TextView) view.findViewById(R.id.desc);
		remarkText = (TextView) view.findViewById(R.id.remark);

		decreaseButton.setOnClickListener(new TravelDecreaseClickListener(this));
		increaseButton.setOnClickListener(new TravelIncreaseClickListener(this));
	}

	/**
	 * 设置文本个数和选中状态
	 * 
	 * @param delta
	 */
	final void setTravel(int delta) {
		// travelListener is checked before isCountValid because that method calls getQuota on it.
		if (travelListener != null && travelListener.isChangeEnable() 
				&& isCountValid(delta)) {
			count += delta;

			// countText is selected exactly when the count is nonzero.
			if (count == 0) {
				countText.setSelected(false);
			} else {
				countText.setSelected(true);
			}
			
			countText.setText(String.valueOf(count));
			// The controller gets the delta, not the new total, together with the unit price.
			travelListener.setCount(delta, detailInfo.getPrice());
		}
	}

	/**
	 * 最大个数是否已经达到
	 * 
	 * @return
	 */
	public boolean isLimitReached() {
		return count >= detailInfo.getLimit();
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		contentView.setVisibility(GONE);
	}

	/**
	 * 返回出行人数据
	 */
	public ActivityOCostLocal getActivityOCostLocal() {
		// A zero count gives null instead of an entry.
		if (count > 0) {
			return new ActivityOCostLocal("user",
					detailInfo.getPrice(), count, 0, null, detailInfo.getDesc(),
					0, null, detailInfo.getPdId(), detailInfo.getUnit(), 0);
		}
		return null;
	}

	/**
	 * 设置数据变化监听接口
	 * 
	 * @param listener
	 */
	public void setOnTravelUpPeopleLayoutListener(CountController listener) {
		this.travelListener = listener;
	}

	/**
	 * 设置数据
	 * 
	 * @param detailInfo
	 */
	public void setPDetailInfo(PDetailInfo detailInfo) {
		this.detailInfo = detailInfo;

		// 设置描述
		String priceText = " <font color=\"" + getResources().getColor(R.color.app_navy) 
				+ "\">" + "¥" + detailInfo.getPrice() + "/" + detailInfo.getUnit() + "</font>";

		descText.setText(Html.fromHtml(detailInfo.getDesc() + priceText));
		remarkText.setText(detailInfo.getRemark());
	}
}
