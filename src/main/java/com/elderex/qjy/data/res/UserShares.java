/*
 * Serializable holder that pairs a list of UserShare entries with an integer share count, exposed
 * only through getters and setters that do no checks on either value.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class UserShares  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private List<UserShare> content;
	private int share;// 分享数
	
	
	public List<UserShare> getContent() {
		return content;
	}
	public int getShare() {
		return share;
	}
	public void setContent(List<UserShare> content) {
		this.content = content;
	}
	public void setShare(int share) {
		this.share = share;
	}
	
}
