/*
 * Plain mutable state with no logic: each private field has a getter that returns it unchanged and
 * a setter that overwrites it, with no checks or derived values. It nests a list of Education
 * objects and one User_New object, and it implements Serializable so a whole instance, including
 * those nested objects, can be written with Java serialization.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;
import java.util.List;

public class MyCollect implements Serializable{
	
	/**
	 * Fixed stream version id that Java serialization checks when reading. Changing it makes
	 * instances written earlier unreadable, while keeping it lets added or removed fields load,
	 * with missing ones left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ageMax and ageMin are independent ints that both default to 0, and nothing here keeps ageMin
	 * at or below ageMax.
	 */
	private int ageMax;
	private int ageMin;
	private int cid;
	private int comment;
	private String content;
	private String cover;
	private List<Education> educations;
	private int id;
	/**
	 * This is a Boolean wrapper rather than a boolean, so it stays null until set, and unboxing
	 * getIsPraise() into a boolean then throws NullPointerException.
	 */
	private Boolean isPraise;
	private int praise;
	private String privacy;
	private long publish;
	private int qcount;
	private String tags;
	private String title;
	private String type;
	private int ucount;
	private String url;
	/**
	 * Serializing an instance also writes this object and the educations list, so User_New and
	 * every Education element must be serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private User_New user;
	
	public int getAgeMax() {
		return ageMax;
	}
	public int getAgeMin() {
		return ageMin;
	}
	public int getCid() {
		return cid;
	}
	public int getComment() {
		return comment;
	}
	public String getContent() {
		return content;
	}
	public String getCover() {
		return cover;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that edits it changes this object;
	 * it is null until setEducations is called.
	 */
	public List<Education> getEducations() {
		return educations;
	}
	public int getId() {
		return id;
	}
	public Boolean getIsPraise() {
		return isPraise;
	}
	public int getPraise() {
		return praise;
	}
	public String getPrivacy() {
		return privacy;
	}
	public long getPublish() {
		return publish;
	}
	public int getQcount() {
		return qcount;
	}
	public String getTags() {
		return tags;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public int getUcount() {
		return ucount;
	}
	public String getUrl() {
		return url;
	}
	public User_New getUser() {
		return user;
	}
	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}
	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setEducations(List<Education> educations) {
		this.educations = educations;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
	public void setPublish(long publish) {
		this.publish = publish;
	}
	public void setQcount(int qcount) {
		this.qcount = qcount;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUcount(int ucount) {
		this.ucount = ucount;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser(User_New user) {
		this.user = user;
	}

}
