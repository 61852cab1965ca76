package net.melbevia.widget;

import android.view.View;

/**
 * The name BaseListAdapter rows use for ViewHolder.get.
 */
public class ViewUtil {

	public static View findView(View root, int id) {
		return ViewHolder.get(root, id);
	}
}
