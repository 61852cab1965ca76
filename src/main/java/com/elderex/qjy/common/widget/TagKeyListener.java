/*
 * Key handling for the tag input field: delete removes the selected tags or, if none is selected,
 * the last tag, and enter commits the typed text as a tag.
 */
package com.elderex.qjy.common.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;

class TagKeyListener implements OnKeyListener {

	final TagsEditText tagsEditText;

	final EditText editText;

	TagKeyListener(TagsEditText tagsEditText, EditText editText) {
		this.tagsEditText = tagsEditText;
		this.editText = editText;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 删除事件的监听
			if (tagsEditText.hasSelectedTag) {
				tagsEditText.deleteSelectedTags();
			} else {
				tagsEditText.removeLastTag(editText);
			}
		} else if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			String text = editText.getText().toString().trim();
			// Appends a comma unless one is already there: " tea " becomes "tea,", "tea," stays as
			// it is, and empty input becomes ",".
			if (!text.endsWith(",")) {
				text = text + ",";
			}
			tagsEditText.addTag(editText, text);
			// Returning true consumes enter so the field does not process it itself.
			return true;
		}
		// Delete also returns false, so the field still handles that key normally.
		return false;
	}

}
