/*
 * Builds a popup whose list view shows the given age ranges through AgesChooseAdapter. The
 * listener goes to the adapter rather than to this popup, so choices are reported from the rows.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.RangeAge;
import com.elderex.qjy.view.adapter.AgesChooseAdapter;

import java.util.List;

public class AgesPopup extends BasePopup {

	public AgesPopup(View contentView, List<RangeAge> rangeAges, AgeChooseListener listener) {
		super(contentView);
		// contentView must contain R.id.list_view, and must not be null here even though BasePopup
		// tolerates null.
		ListView listView = (ListView) contentView.findViewById(R.id.list_view);
		listView.setAdapter(new AgesChooseAdapter(contentView.getContext(), rangeAges, R.layout.item_choose_ages, listener));
	}

}
