package net.melbevia.widget;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shared by the boxes of a OneOrNoneGroup: checking one unchecks the one checked before;
 * unchecking the checked one leaves none.
 */
class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final OneOrNoneGroup group;

	ChildCheckListener(OneOrNoneGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		int previous = group.getCheckedButtonId();
		if (isChecked) {
			if (previous != View.NO_ID && previous != button.getId()) {
				group.setChildChecked(previous, false);
			}
			group.setCheckedId(button.getId());
		} else if (previous == button.getId()) {
			group.setCheckedId(View.NO_ID);
		}
	}
}
