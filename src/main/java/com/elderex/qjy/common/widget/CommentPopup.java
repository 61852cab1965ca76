/*
 * Popup with delete and cancel rows for one comment. Delete passes the comment to the listener,
 * and a click on either row closes the popup.
 */
package com.elderex.qjy.common.widget;

import android.view.View;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.Comment;

public class CommentPopup extends BasePopup implements View.OnClickListener {

	private CommentDeleteListener listener;

	private Comment comment;

	public CommentPopup(View contentView, Comment comment, CommentDeleteListener listener) {
		super(contentView);
		contentView.findViewById(R.id.comment_layout_delete).setOnClickListener(this);
		contentView.findViewById(R.id.comment_layout_cancel).setOnClickListener(this);
		this.listener = listener;
		this.comment = comment;
		setAnimationStyle(R.style.buy_bottom_enter_anim);
	}

	@Override
	public void onClick(View view) {
		// With no listener, delete only closes the popup.
		if (listener != null) {
			switch (view.getId()) {
			case R.id.comment_layout_delete:
				listener.onDelete(comment);
				break;
			default:
				break;
			}
		}
		// Runs for every click, whether delete, cancel or no listener.
		dismiss();
	}

}
