/*
 * Reacts after each edit of the tag input. At the tag cap it clears any typed text and stops.
 * Otherwise it moves the input to a fresh row once the text nearly fills it, then passes the full
 * text to addTag.
 */
package com.elderex.qjy.common.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.melbevia.utils.LogUtil;
import net.melbevia.utils.StringUtil;

class TagTextWatcher implements TextWatcher {

	final TagsEditText tagsEditText;

	final EditText editText;

	TagTextWatcher(TagsEditText tagsEditText, EditText editText) {
		this.tagsEditText = tagsEditText;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The cap check is for exactly 10. setText("") fires this watcher again, and the second
		// pass finds empty text and returns here.
		if (10 == tagsEditText.tagCount) {
			if (!StringUtil.isEmpty(editText.getText().toString().trim())) {
				editText.setText("");
			}
			return;
		}
		String str = s.toString();
		LogUtil.info("s = " + str);
		float textWidth = editText.getPaint().measureText(str);
		LinearLayout parentRow = (LinearLayout) editText.getParent();
		// The input moves only if it is laid out (width > 0), shares its row, and the text plus 25
		// px reaches its width; for example, width 200 and text 180 wide (205 >= 200) moves it.
		if (editText.getWidth() > 0 && parentRow.getChildCount() > 1
				&& textWidth + 25 >= editText.getWidth()) {
			parentRow.removeView(editText);
			LinearLayout linearLayout = new LinearLayout(tagsEditText.getContext());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.addView(editText);
			tagsEditText.addView(linearLayout);
			editText.setFocusable(true);
			editText.requestFocusFromTouch();
		}
		tagsEditText.addTag(editText, str);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
