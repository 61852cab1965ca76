/*
 * Binds one task bag per row: a heading picked from the bag's preparer, a tip icon shown only when
 * the bag has tip text, and one inflated line per option. Each option line has a tappable checkbox
 * drawable. A tap flips the option's checked flag on the data object itself and swaps the icon in
 * place, so the choice survives rebinding and scrolling. The two checkbox drawables are loaded
 * once per adapter and shared by every row.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.OptionInfo;
import com.elderex.qjy.data.res.TaskBag;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.widget.ViewHolder;

public class ActivityTaskBagsAdapter extends CommonAdapter<TaskBag> {

	/**
	 * Bounds are set once in the constructor because setCompoundDrawables draws with the
	 * drawable's existing bounds. Without them the icons would have empty size.
	 */
	Drawable mOption;
	Drawable mOptionSel;
	public ActivityTaskBagsAdapter(Context context, List<TaskBag> listData,
			int layoutId) {
		super(context, listData, layoutId);
		mOption = context.getResources().getDrawable(R.drawable.big_option);
		mOption.setBounds(0, 0, mOption.getMinimumWidth(), mOption.getMinimumHeight());
		mOptionSel = context.getResources().getDrawable(R.drawable.big_option_sel);
		mOptionSel.setBounds(0, 0, mOptionSel.getMinimumWidth(), mOptionSel.getMinimumHeight());
	}

	@Override
	public void convert(View itemView, int position, TaskBag data) {
		TextView title = ViewHolder.get(itemView, R.id.id_7f090035);
		ImageView tip = ViewHolder.get(itemView, R.id.iv_tip);
		LinearLayout options = ViewHolder.get(itemView, R.id.ll_options);

		// Writing the literal first means a null preparer gives the parent label instead of
		// throwing. Any value other than "child" also gives the parent label.
		title.setText("child".equals(data.getPobject())?"孩子准备":"父母准备");
		if (!StringUtil.isEmpty(data.getTip())) {
			tip.setVisibility(View.VISIBLE);
			tip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickThrottle.isTooFrequent()) {
						return;
					}
				}
			});
		} else {
			tip.setVisibility(View.GONE);
			tip.setOnClickListener(null);
		}
		// A recycled item view still holds the option lines from its previous bag, so they are
		// cleared before this bag's lines are added.
		options.removeAllViews();
		List<OptionInfo> infos = data.getOptions();
		for (int i = 0; i < infos.size(); i++) {
			View opt = View.inflate(mContext, R.layout.layout_big_options_item_line, null);
			// Final so the click listener below can capture the option it toggles.
			final OptionInfo info = infos.get(i);
			String optStr = info.getOption();
			TextView amount = (TextView) opt.findViewById(R.id.tv_amount);
			amount.setText(Html.fromHtml("<big><B><font color=\""+mContext.getResources().getColor(R.color.olives_green)+"\">×  </font></B></big>" + info.getAmount()));
			final TextView optName = (TextView) opt.findViewById(R.id.tv_option_name);
			optName.setText(optStr);

			if (info.getIsCheck()) {
				optName.setCompoundDrawables(mOptionSel, null, null, null);
			} else {
				optName.setCompoundDrawables(mOption, null, null, null);
			}
			
			opt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag is stored on the OptionInfo rather than the view, so a rebind of
					// this row draws the same state. Only this line's icon is updated, with no
					// dataset refresh.
					info.setIsCheck(!info.getIsCheck());
					if (info.getIsCheck()) {
						optName.setCompoundDrawables(mOptionSel, null, null, null);
					} else {
						optName.setCompoundDrawables(mOption, null, null, null);
					}
				}
			});
			options.addView(opt);
		}
	}
}
