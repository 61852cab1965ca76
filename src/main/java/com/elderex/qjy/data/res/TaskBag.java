/*
 * Groups a list of options with pobject, type and tip strings in one serializable object.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

/**
 * 遛娃圈：任务列表
 * 
 */
public class TaskBag implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * pobject and type start as empty strings, so their getters return non-null until a setter
	 * passes null. tip and options have no initializer and start null.
	 */
	private String pobject = "";
	private String type = "";
	private List<OptionInfo> options;
	private String tip ;

	public List<OptionInfo> getOptions() {
		return options;
	}

	public String getPobject() {
		return pobject;
	}

	public String getTip() {
		return tip;
	}

	public String getType() {
		return type;
	}

	public void setOptions(List<OptionInfo> options) {
		this.options = options;
	}

	public void setPobject(String pobject) {
		this.pobject = pobject;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(String type) {
		this.type = type;
	}

}
