/*
 * Pairs a name with a list of any element type T. Because T is erased at runtime, this class never
 * checks the elements' type.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class SearchInfo<T> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<T> datas;
	private String name;
	
	public List<T> getDatas() {
		return datas;
	}
	public String getName() {
		return name;
	}
	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
	public void setName(String name) {
		this.name = name;
	}

}
