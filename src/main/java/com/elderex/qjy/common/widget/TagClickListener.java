/*
 * Tap handler that makes one tag view the selected tag in the tags editor.
 */
package com.elderex.qjy.common.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elderex.qjy.R;

class TagClickListener implements OnClickListener {

	final TagsEditText tagsEditText;

	final TextView textView;

	TagClickListener(TagsEditText tagsEditText, TextView textView) {
		this.tagsEditText = tagsEditText;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Clearing first drops any earlier selection. Setting hasSelectedTag at the end makes the
		// next delete key remove the selected tags instead of the last tag.
		tagsEditText.clearTagSelection();
		textView.requestFocus();
		textView.setTag("text_selected");
		textView.setBackgroundResource(R.drawable.tag_background_shape_selected);
		tagsEditText.showSoftInput(textView);
		tagsEditText.hasSelectedTag = true;
	}

}
