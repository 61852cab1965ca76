/*
 * Bundles one Share as content with a list of User_New entries under praises and a list of Comment
 * entries under comments. The setters keep the given references, so the lists are not copied.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class FreeShareDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private Share content;
	private List<User_New> praises;
	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}

	public Share getContent() {
		return content;
	}

	public List<User_New> getPraises() {
		return praises;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setContent(Share content) {
		this.content = content;
	}

	public void setPraises(List<User_New> praises) {
		this.praises = praises;
	}

}
