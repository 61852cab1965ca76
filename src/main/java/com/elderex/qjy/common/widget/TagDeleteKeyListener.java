/*
 * Key listener that deletes the selected tags when delete is pressed down.
 */
package com.elderex.qjy.common.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class TagDeleteKeyListener implements OnKeyListener {

	final TagsEditText tagsEditText;

	TagDeleteKeyListener(TagsEditText tagsEditText) {
		this.tagsEditText = tagsEditText;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_DEL == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 删除事件的监听
			tagsEditText.deleteSelectedTags();
		}
		// Returns false even after deleting, so the delete key still reaches the view's own key
		// handling.
		return false;
	}

}
