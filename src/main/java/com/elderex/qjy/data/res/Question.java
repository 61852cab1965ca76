/*
 * Holds one question together with its answer, a cover, a count, a qid, a collected flag and a
 * list of Comment objects, all as plain settable fields. The comments getter returns the stored
 * list reference, so edits made through it change this object.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String answer;
	private List<Comment> comments;	//评论列表
	private int count;
	private String cover;
	/**
	 * A primitive boolean, so it defaults to false and can never be null, unlike the Boolean flags
	 * on Share and MyCollect.
	 */
	private boolean isCollect;		//是否被用户收藏
	private int qid;
	private String question;		//问题内容
	
	public String getAnswer() {
		return answer;
	}
	public List<Comment> getComments() {
		return comments;
	}
	public int getCount() {
		return count;
	}
	public String getCover() {
		return cover;
	}
	public boolean getIsCollect() {
		return isCollect;
	}
	public int getQid() {
		return qid;
	}
	public String getQuestion() {
		return question;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public void setQid(int qid) {
		this.qid = qid;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	
}
