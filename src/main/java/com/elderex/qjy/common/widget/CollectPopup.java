/*
 * Bottom popup with a collect toggle plus either share/delete actions or a report action,
 * depending on which constructor builds it. The collect button's text doubles as its state.
 * showAddCollect and showRemoveCollect swap its icon and text, and onClick compares the current
 * text with the add text to tell the listener which way to toggle. Every click on a wired button
 * first notifies whichever listener was supplied and then dismisses the popup. The dismiss button
 * only closes it.
 */
package com.elderex.qjy.common.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;

import net.melbevia.utils.StringUtil;

public class CollectPopup extends BasePopup implements OnClickListener {

	/**
	 * onClick compares these labels against collectView's text, so addCollectText must stay
	 * identical to what showAddCollect sets.
	 */
	private final String addCollectText = "加入收藏";
	private final String removeCollectText = "取消收藏";

	/**
	 * String resources used by the share/report slot in showReportState, showShareState and
	 * showDeleteState respectively.
	 */
	private final int addCollectTextRes = R.string.detail_popup_second_collect;
	private final int removeCollectTextRes = R.string.detail_popup_share;
	private final int shareTextRes = R.string.detail_popup_share_delete;

	/**
	 * Each icon gets its bounds set to its minimum size on load, because setCompoundDrawables
	 * draws a drawable using its own bounds.
	 */
	private Drawable addCollectIcon;
	private Drawable removeCollectIcon;
	private Drawable shareIcon;
	private Drawable reportIcon;

	private TextView collectView;
	private TextView shareView;

	private CollectListener listener;
	private SecondCollectListener secondListener;

	/**
	 * Share/delete variant: all clicks go to listener and secondListener stays null. The report
	 * view is left untouched.
	 */
	public CollectPopup(View view, CollectListener listener) {
		super(view);
		collectView = (TextView) view.findViewById(R.id.textView_popup_collect);
		collectView.setOnClickListener(this);
		shareView = (TextView) view.findViewById(R.id.textView_popup_share);
		shareView.setOnClickListener(this);
		((TextView) view.findViewById(R.id.textView_popup_delete)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.textView_popup_dismiss)).setOnClickListener(this);
		this.listener = listener;
		setAnimationStyle(R.style.PopupUpAnimation);
		addCollectIcon = view.getResources().getDrawable(R.drawable.popup_collect_selector);
		addCollectIcon.setBounds(0, 0, addCollectIcon.getMinimumWidth(), addCollectIcon.getMinimumHeight());
		removeCollectIcon = view.getResources().getDrawable(R.drawable.popup_collected_selector);
		removeCollectIcon.setBounds(0, 0, removeCollectIcon.getMinimumWidth(), removeCollectIcon.getMinimumHeight());
		shareIcon = view.getResources().getDrawable(R.drawable.popup_share_selector);
		shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
		reportIcon = view.getResources().getDrawable(R.drawable.popup_report_selector);
		reportIcon.setBounds(0, 0, reportIcon.getMinimumWidth(), reportIcon.getMinimumHeight());
	}

	/**
	 * Report variant: hides share and delete and shows the report view. shareView, shareIcon and
	 * reportIcon stay null here.
	 */
	public CollectPopup(View view, SecondCollectListener secondListener) {
		super(view);
		view.findViewById(R.id.textView_popup_share).setVisibility(View.GONE);
		view.findViewById(R.id.textView_popup_delete).setVisibility(View.GONE);
		collectView = (TextView) view.findViewById(R.id.textView_popup_collect);
		collectView.setOnClickListener(this);
		TextView reportView = (TextView) view.findViewById(R.id.textView_popup_second_report);
		reportView.setVisibility(View.VISIBLE);
		reportView.setOnClickListener(this);
		view.findViewById(R.id.textView_popup_dismiss).setOnClickListener(this);
		this.secondListener = secondListener;
		setAnimationStyle(R.style.PopupUpAnimation);
		addCollectIcon = view.getResources().getDrawable(R.drawable.popup_collect_selector);
		addCollectIcon.setBounds(0, 0, addCollectIcon.getMinimumWidth(), addCollectIcon.getMinimumHeight());
		removeCollectIcon = view.getResources().getDrawable(R.drawable.popup_collected_selector);
		removeCollectIcon.setBounds(0, 0, removeCollectIcon.getMinimumWidth(), removeCollectIcon.getMinimumHeight());
	}

	/**
	 * After this, a collect click reports false, because the text no longer equals addCollectText.
	 */
	public void showRemoveCollect() {
		collectView.setCompoundDrawables(null, removeCollectIcon, null, null);
		collectView.setText(removeCollectText);
	}

	/**
	 * After this, a collect click reports true. Before either method is called, the result depends
	 * on whether the layout's own text equals addCollectText.
	 */
	public void showAddCollect() {
		collectView.setCompoundDrawables(null, addCollectIcon, null, null);
		collectView.setText(addCollectText);
	}

	/**
	 * hideShare and the three state methods below use shareView, so they need a popup built by the
	 * share/delete constructor.
	 */
	public void hideShare() {
		shareView.setVisibility(View.GONE);
	}

	public void showReportState() {
		shareView.setCompoundDrawables(null, reportIcon, null, null);
		shareView.setText(addCollectTextRes);
	}

	public void showShareState() {
		shareView.setCompoundDrawables(null, shareIcon, null, null);
		shareView.setText(removeCollectTextRes);
	}

	/**
	 * Uses the same icon as showShareState and changes only the text.
	 */
	public void showDeleteState() {
		shareView.setCompoundDrawables(null, shareIcon, null, null);
		shareView.setText(shareTextRes);
	}

	@Override
	public void onClick(View view) {
		// Each constructor sets just one of the two listeners. If the one supplied is null, clicks
		// only dismiss.
		if (listener != null || secondListener != null) {
			if (listener != null) {
				switch (view.getId()) {
				case R.id.textView_popup_collect:
					// Passes true when the button currently shows the add text, i.e. the item is
					// shown as not collected.
					listener.onCollect(StringUtil.isEqual(collectView.getText().toString(), addCollectText));
					break;
				case R.id.textView_popup_share:
					listener.onShareStatus();
					break;
				case R.id.textView_popup_delete:
					listener.onDelete();
					break;
				default:
					break;
				}
			} else if (secondListener != null) {
				switch (view.getId()) {
				case R.id.textView_popup_collect:
					secondListener.onCollect(StringUtil.isEqual(collectView.getText().toString(), addCollectText));
					break;
				case R.id.textView_popup_second_report:
					secondListener.onReport();
					break;
				default:
					break;
				}
			}
		}
		// Runs after any callback, so every wired button, including dismiss, closes the popup.
		dismiss();
	}

}
