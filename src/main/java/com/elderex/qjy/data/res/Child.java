/*
 * Describes one child record: an id, nickname, portrait, sex code, birthday string, age label, a
 * RangeAge, a GPlan and a list of Education entries. Every value is stored as given, and age,
 * ageRange and birthday are separate fields with none computed from another. Whoever fills the
 * object must keep them consistent.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class Child implements Serializable {

	private static final long serialVersionUID = 1L;

	private int childId;// int， 后端孩子id

	private String nickname;// string， 后端存储的名字

	private String portrait;// string， 头像

	/**
	 * Stored as a free string; the class does not limit it to the codes named in the field
	 * comment.
	 */
	private String sex;// string, M 男性， F 女性

	private String birthday;// string, 用于后端存储的标注

	private String age;// string，赤子岁， 儿童岁， 少年岁

	private RangeAge ageRange;// 赤子岁5: beginTime, endTime: 对照阶段的起始和终止，stage： 表明那个阶段 0/1/2/3, 对应赤子岁，儿童岁，少年岁

	private GPlan plan;// 该孩子在那段时间还有活动计划

	private List<Education> educations;// 教育记录

	public String getAge() {
		return age;
	}

	public RangeAge getAgeRange() {
		return ageRange;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getChildId() {
		return childId;
	}

	public List<Education> getEducations() {
		return educations;
	}

	public String getNickname() {
		return nickname;
	}

	public GPlan getPlan() {
		return plan;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAgeRange(RangeAge ageRange) {
		this.ageRange = ageRange;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	/**
	 * Keeps the caller's list itself, so edits made to it after this call are seen through
	 * getEducations.
	 */
	public void setEducations(List<Education> educations) {
		this.educations = educations;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPlan(GPlan plan) {
		this.plan = plan;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
