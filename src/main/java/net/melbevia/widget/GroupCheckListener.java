package net.melbevia.widget;

/**
 * Told the id of the checked box of a OneOrNoneGroup, or View.NO_ID when none is checked.
 */
public interface GroupCheckListener {
	void onCheckedChanged(OneOrNoneGroup group, int checkedId);
}
