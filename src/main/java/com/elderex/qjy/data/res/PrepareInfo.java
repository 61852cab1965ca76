/*
 * Holds a cover, a description, a pid, one nested PropDetailInfo and a list of TaskBag objects as
 * plain settable fields. Nested objects are stored by reference, so edits made through getProp or
 * getTbags change this instance.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class PrepareInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String cover;			//首页显示图片
	/**
	 * Defaults to an empty string, so getDesc returns "" rather than null until it is set
	 * otherwise.
	 */
	private String desc = "";		//关于
	private int pid;
	private PropDetailInfo prop;	//道具信息
	private List<TaskBag> tbags;	//任务包
	
	public String getCover() {
		return cover;
	}
	public String getDesc() {
		return desc;
	}
	public int getPid() {
		return pid;
	}
	public PropDetailInfo getProp() {
		return prop;
	}
	public List<TaskBag> getTbags() {
		return tbags;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setProp(PropDetailInfo prop) {
		this.prop = prop;
	}
	public void setTbags(List<TaskBag> tbags) {
		this.tbags = tbags;
	}

}
