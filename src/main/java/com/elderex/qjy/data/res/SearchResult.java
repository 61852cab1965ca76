/*
 * Groups four independent result lists, for activities, information items, questions and users.
 * Each list is stored and returned by reference, and any of them is null if its setter is never
 * called.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<SearchActivity> activities;
	private List<SearchInformation> infos;
	private List<Question> questions;
	/**
	 * Serializing an instance writes every element of the four lists, so each element type must be
	 * serializable.
	 */
	private List<User_New> users;
	
	public List<SearchActivity> getActivities() {
		return activities;
	}
	public List<SearchInformation> getInfos() {
		return infos;
	}
	public List<Question> getQuestions() {
		return questions;
	}
	public List<User_New> getUsers() {
		return users;
	}
	public void setActivities(List<SearchActivity> activities) {
		this.activities = activities;
	}
	public void setInfos(List<SearchInformation> infos) {
		this.infos = infos;
	}
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}
	public void setUsers(List<User_New> users) {
		this.users = users;
	}

}
