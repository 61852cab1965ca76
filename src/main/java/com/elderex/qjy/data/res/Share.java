/*
 * Holds one shared post as mutable fields, mapped to and from JSON through Jackson 1.x
 * JsonProperty annotations, and also written through Java serialization. Every field except
 * hasDate has an annotation and a plain getter and setter. hasDate is separate: it has no
 * annotation and no setter, and only the constructors assign it. A nested User_New carries the
 * publishing user.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Share implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each JsonProperty names the JSON key for its field. Every key here equals its field name, so
	 * renaming a field in Java leaves the JSON key unchanged.
	 */
	@JsonProperty("activityId")
	private int activityId;
	
	@JsonProperty("address")
	private String address;	//地址
	
	/**
	 * Starts as an empty string, so getAstatus returns "" rather than null unless a null is set.
	 */
	@JsonProperty("astatus")
	private String astatus = "";
	
	@JsonProperty("cid")
	private int cid;	//分享ID
	
	@JsonProperty("city")
	private String city;
	
	@JsonProperty("comment")
	private int comment;	//评论数量
	
	@JsonProperty("content")
	private String content;	//主题内容
	
	@JsonProperty("imageUrl")
	private String imageUrl;	//分享图片
	
	/**
	 * isAttention, isCollect and isPraise are Boolean wrappers, so they stay null when never set.
	 * Unboxing them into a boolean then throws NullPointerException.
	 */
	@JsonProperty("isAttention")
	private Boolean isAttention;	//是否关注
	
	@JsonProperty("isCollect")
	private Boolean isCollect;	//是否收藏
	
	@JsonProperty("isPraise")
	private Boolean isPraise;	//是否被当前用户赞过
	
	@JsonProperty("name")
	private String name;		//发起人昵称
	
	@JsonProperty("praise")
	private int praise;	//赞数量
	
	@JsonProperty("preface")
	private String preface;	//分享语
	
	@JsonProperty("privacy")
	private String privacy;	//隐私权限
	
	/**
	 * A long holding the publish time as given; it defaults to 0 when it is never set.
	 */
	@JsonProperty("publish")
	private long publish;	//发表分享时间
	
	/**
	 * A primitive boolean defaulting to false, whose getter uses the is-prefix form isRecommend.
	 */
	@JsonProperty("recommend")
	private boolean recommend;
	
	@JsonProperty("summarize")
	private String summarize;	//分享摘要
	
	@JsonProperty("summary")
	private String summary;		//分享简介
	
	@JsonProperty("tags")
	private String tags;	//旅游景区
	
	@JsonProperty("title")
	private String title;	//分享标题
	
	@JsonProperty("type")
	private String type;	//类型
	
	@JsonProperty("ucount")
	private int ucount;	//分享的好友数
	
	@JsonProperty("url")
	private String url;		//分享URL
	
	/**
	 * Stored by reference, so serializing a Share also serializes this User_New object.
	 */
	@JsonProperty("user")
	private User_New user;		//发布人对象

	/**
	 * Defaults to true and is assigned only by the Share(boolean) constructor, because it has
	 * neither a JsonProperty annotation nor a setter.
	 */
	private boolean hasDate = true;	//是否显示时间
	
	/**
	 * The no-arg constructor leaves hasDate at true. Jackson uses this constructor to create
	 * instances when it binds JSON.
	 */
	public Share() {
		
	}
	
	/**
	 * Lets a caller build an instance with hasDate switched off. All other fields keep their
	 * defaults.
	 */
	public Share(boolean hasDate) {
		super();
		this.hasDate = hasDate;
	}

	public int getActivityId() {
		return activityId;
	}

	public String getAddress() {
		return address;
	}

	public String getAstatus() {
		return astatus;
	}

	public int getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public int getComment() {
		return comment;
	}

	public String getContent() {
		return content;
	}

	/**
	 * This is the only way to read hasDate, since the field has no setter.
	 */
	public boolean getHasDate() {
		return hasDate;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public Boolean getIsAttention() {
		return isAttention;
	}

	public Boolean getIsCollect() {
		return isCollect;
	}

	public Boolean getIsPraise() {
		return isPraise;
	}

	public String getName() {
		return name;
	}

	public int getPraise() {
		return praise;
	}

	public String getPreface() {
		return preface;
	}

	public String getPrivacy() {
		return privacy;
	}

	public long getPublish() {
		return publish;
	}

	public String getSummarize() {
		return summarize;
	}

	public String getSummary() {
		return summary;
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
	public boolean isRecommend() {
		return recommend;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAstatus(String astatus) {
		this.astatus = astatus;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsAttention(Boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsCollect(Boolean isCollect) {
		this.isCollect = isCollect;
	}

	public void setIsPraise(Boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPreface(String preface) {
		this.preface = preface;
	}

	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}

	public void setPublish(long publish) {
		this.publish = publish;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public void setSummary(String summary) {
		this.summary = summary;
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
