package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class ChildDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<Child> children;
	/**
	 * Set separately from children, so nothing keeps it equal to children.size(). It defaults to 0
	 * while children defaults to null.
	 */
	private int pcount;
	
	public List<Child> getChildren() {
		return children;
	}

	public int getPcount() {
		return pcount;
	}

	public void setChildren(List<Child> children) {
		this.children = children;
	}

	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
}
