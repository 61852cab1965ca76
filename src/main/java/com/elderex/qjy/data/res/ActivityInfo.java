/*
 * Serializable model of one activity: plain fields for name, age range, status, type and text,
 * plus a nested ActivityOrderLocal and ActivityExt. Each field is read and written through a
 * matching getter and setter that stores or returns the value as is. hasDate is the only field
 * with a non-default starting value.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int activityId;
	private String age;
	/**
	 * The int bounds start at 0 and are separate from the age string. Nothing here keeps them
	 * consistent with each other or enforces ageMin <= ageMax.
	 */
	private int ageMax;
	private int ageMin;
	private String astatus; // 活动保存状态
	private String content;
	private String educational;
	/**
	 * Declared as ArrayList rather than List, so setEducations accepts only that class and its
	 * subclasses.
	 */
	private ArrayList<Education> educations;
	private String cover;
	private int partake;
	/**
	 * Starts true, so the no-arg constructor yields an activity with a date; only the one-argument
	 * constructor can start it as false.
	 */
	private boolean hasDate = true; // 活动是否有日期
	private String name;
	private String requireTime;
	private String status; // 活动状态
	private String summary;
	private String type; // 活动类型
	private String url;
	/**
	 * Boxed Boolean, so it is null until set; assigning the result of getIsCollect() to a boolean
	 * then throws NullPointerException.
	 */
	private Boolean isCollect;

	/**
	 * Serializing this object also writes the order and ext it points to.
	 */
	private ActivityOrderLocal order; // 订单详情
	private ActivityExt ext; // 补充信息

	public ActivityInfo() {

	}

	public ActivityInfo(boolean hasDate) {
		this.hasDate = hasDate;
	}

	public int getActivityId() {
		return activityId;
	}

	public String getAge() {
		return age;
	}

	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public String getAstatus() {
		return astatus;
	}

	public String getContent() {
		return content;
	}

	public String getCover() {
		return cover;
	}

	public String getEducational() {
		return educational;
	}

	public ArrayList<Education> getEducations() {
		return educations;
	}

	public ActivityExt getExt() {
		return ext;
	}

	public boolean getHasDate() {
		return hasDate;
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public String getName() {
		return name;
	}

	public ActivityOrderLocal getOrder() {
		return order;
	}

	public int getPartake() {
		return partake;
	}

	public String getRequireTime() {
		return requireTime;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		return summary;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setAstatus(String astatus) {
		this.astatus = astatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setEducational(String educational) {
		this.educational = educational;
	}

	public void setEducations(ArrayList<Education> educations) {
		this.educations = educations;
	}

	public void setExt(ActivityExt ext) {
		this.ext = ext;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(ActivityOrderLocal order) {
		this.order = order;
	}

	public void setPartake(int partake) {
		this.partake = partake;
	}

	public void setRequireTime(String requireTime) {
		this.requireTime = requireTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
