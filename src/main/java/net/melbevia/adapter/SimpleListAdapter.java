package net.melbevia.adapter;

import android.content.Context;

import java.util.List;

/**
 * The same contract as CommonAdapter: one row layout, filled by convert.
 */
public abstract class SimpleListAdapter<T> extends CommonAdapter<T> {

	public SimpleListAdapter(Context context, List<T> datas, int itemLayoutId) {
		super(context, datas, itemLayoutId);
	}
}
