/*
 * Lays out children in a horizontal row and hooks each CheckBox added directly to it to one shared
 * ChildCheckListener. The group holds the id of the checked box, starting at View.NO_ID, and
 * setCheckedId reports each change to a GroupCheckListener. setChildChecked sets a box's checked
 * state by id. Children get OneOrNoneGroup$LayoutParams.
 */
package net.melbevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class OneOrNoneGroup extends LinearLayout {

	private int checkedId = View.NO_ID;

	private CompoundButton.OnCheckedChangeListener childListener;

	private GroupCheckListener checkListener;

	public OneOrNoneGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		childListener = new ChildCheckListener(this);
	}

	/*
	 * Cambiar estado del elemento seleccionado(solo funciona hacia adentro del Group)
	 * */
	final void setChildChecked(int viewId, boolean selected) {

		// findViewById searches only this group and its descendants, so an id outside the group
		// changes nothing.
		View childData = findViewById(viewId);

		if (childData != null && childData instanceof CheckBox) {
			((CheckBox) childData).setChecked(selected);
		}

	}

	/**
	 * The listener is told on every call, even when the id has not changed.
	 */
	final void setCheckedId(int selectedId) {
		this.checkedId = selectedId;
		if (checkListener != null) {
			checkListener.onCheckedChanged(this, this.checkedId);
		}
	}

	@Override
	public OneOrNoneGroup$LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new OneOrNoneGroup$LayoutParams(getContext(), attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof CheckBox) {
			((CheckBox) child).setOnCheckedChangeListener(childListener);
		}

		super.addView(child, index, params);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof OneOrNoneGroup$LayoutParams;
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new OneOrNoneGroup$LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	/* Publics */

	public int getCheckedButtonId() {
		return checkedId;
	}

	public void setOnCheckedChangeListener(GroupCheckListener listener) {
		checkListener = listener;
	}

}
