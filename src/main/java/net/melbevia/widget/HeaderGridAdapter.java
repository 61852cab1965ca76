/*
 * fixedRow picks the region of a position, and getItem, getView, isEnabled and getItemViewType
 * branch on it; only the first cell of a fixed row holds its view and data. The header and footer
 * lists are the caller's own references, so rows added to them count at once, and registered
 * observers hear both column changes and the wrapped adapter's changes.
 */
package net.melbevia.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Wraps a grid's adapter: each header row takes numColumns cells (the header across the full
 * width, then empty cells), then come the wrapped items, padded to a full row when footers
 * follow, then the footer rows.
 */
class HeaderGridAdapter implements WrapperListAdapter, Filterable {
	private final ArrayList<HeaderInfo> headers;
	private final ArrayList<HeaderInfo> footers;
	private final ListAdapter adapter;
	private final DataSetObservable observable = new DataSetObservable();
	private int numColumns = 1;

	HeaderGridAdapter(ArrayList<HeaderInfo> headers, ArrayList<HeaderInfo> footers, ListAdapter adapter) {
		this.headers = headers;
		this.footers = footers;
		this.adapter = adapter;
	}

	void setNumColumns(int numColumns) {
		if (numColumns >= 1 && this.numColumns != numColumns) {
			this.numColumns = numColumns;
			// A new column count moves every position, so observers are told to re-read counts and
			// views; values below 1 or unchanged are ignored.
			observable.notifyChanged();
		}
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private int itemCells() {
		int count = itemCount();
		if (footers.isEmpty() || count % numColumns == 0) {
			return count;
		}
		// Fills the last item row only when footers follow: 7 items in 3 columns give 7 + 3 - 1 =
		// 9 cells.
		return count + numColumns - count % numColumns;
	}

	private int headerCells() {
		return headers.size() * numColumns;
	}

	/**
	 * The header or footer whose row holds this position, or null for an item cell.
	 */
	private HeaderInfo fixedRow(int position) {
		if (position < headerCells()) {
			return headers.get(position / numColumns);
		}
		// With 2 headers, 3 columns, 7 items and a footer, positions 0-5 are header cells, 6-14
		// items and padding, and 15 gives footer index (15 - 6 - 9) / 3 = 0.
		int footerPosition = position - headerCells() - itemCells();
		return footerPosition >= 0 ? footers.get(footerPosition / numColumns) : null;
	}

	@Override
	public int getCount() {
		return headerCells() + itemCells() + footers.size() * numColumns;
	}

	@Override
	public Object getItem(int position) {
		HeaderInfo info = fixedRow(position);
		if (info != null) {
			return position % numColumns == 0 ? info.data : null;
		}
		int item = position - headerCells();
		return item < itemCount() ? adapter.getItem(item) : null;
	}

	@Override
	public long getItemId(int position) {
		int item = position - headerCells();
		return fixedRow(position) == null && item < itemCount() ? adapter.getItemId(item) : -1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderInfo info = fixedRow(position);
		if (info != null) {
			// The container is built once per header and reused, so its view is added to one
			// parent only.
			if (info.container == null) {
				info.container = new FullWidthLayout(parent.getContext());
				info.container.addView(info.view);
			}
			if (position % numColumns == 0) {
				return info.container;
			}
			// Other cells of the row copy the container's last laid-out height so the grid row
			// stays as tall as the header; before the first layout this is 0.
			return placeholder(parent, info.container.getHeight());
		}
		int item = position - headerCells();
		if (item < itemCount()) {
			return adapter.getView(item, convertView, parent);
		}
		return placeholder(parent, 0);
	}

	private View placeholder(ViewGroup parent, int height) {
		View view = new View(parent.getContext());
		view.setVisibility(View.INVISIBLE);
		view.setMinimumHeight(height);
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		int item = position - headerCells();
		if (fixedRow(position) == null && item < itemCount()) {
			return adapter.getItemViewType(item);
		}
		// ITEM_VIEW_TYPE_IGNORE keeps fixed and padding cells out of view recycling, so they never
		// come back as convertView for an item.
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public int getViewTypeCount() {
		return adapter == null ? 1 : adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return itemCount() == 0 && headers.isEmpty() && footers.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Padding and trailing fixed-row cells are never enabled, so not all items are.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		HeaderInfo info = fixedRow(position);
		if (info != null) {
			return position % numColumns == 0 && info.isSelectable;
		}
		int item = position - headerCells();
		return item < itemCount() && adapter.isEnabled(item);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
		if (adapter != null) {
			// Observers also join the wrapped adapter, so its own data changes reach the grid
			// directly.
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public Filter getFilter() {
		return adapter instanceof Filterable ? ((Filterable) adapter).getFilter() : null;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	/**
	 * Measures its header to the grid's full inner width rather than one column's.
	 */
	private static class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View grid = (View) getParent();
			if (grid != null) {
				int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
				// A grid 720 pixels wide with 10 pixels of padding on each side gives an exact
				// width of 700, so the header spans the whole row.
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
