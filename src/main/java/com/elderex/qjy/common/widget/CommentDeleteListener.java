/*
 * Callback told which Comment was chosen for deletion in a CommentPopup.
 */
package com.elderex.qjy.common.widget;

import com.elderex.qjy.data.res.Comment;

public interface CommentDeleteListener {

	public void onDelete(Comment comment);

}
