package net.melbevia.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header or footer row of a HeaderGridView; container holds the view across the full width.
 */
class HeaderInfo {
	View view;
	ViewGroup container;
	Object data;
	boolean isSelectable;
}
