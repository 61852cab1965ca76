/*
 * Wraps a list of Question objects with two long values, beginTime and endTime, as plain
 * properties. The list is returned by reference and is null until setQuestions is called.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private long beginTime;
	private long endTime;
	private List<Question> questions;
	
	public long getBeginTime() {
		return beginTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public List<Question> getQuestions() {
		return questions;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

}
