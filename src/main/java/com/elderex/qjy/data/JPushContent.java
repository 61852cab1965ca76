/*
 * Serializable payload of a push message, filled from JSON by Jackson through field annotations
 * whose keys match the field names. The class has getters but no setters, so values arrive through
 * deserialization into the private fields. partake, tag and atype have no getter and appear only
 * in toString.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class JPushContent implements Serializable {

	@JsonProperty(value = "uid")
	private int uid;

	@JsonProperty(value = "cid")
	private int cid;

	/**
	 * isPraise is a boxed Boolean, so it stays null when its key is absent, whereas absent int
	 * fields read as 0.
	 */
	@JsonProperty(value = "isPraise")
	private Boolean isPraise;

	@JsonProperty(value = "comment")
	private int comment;

	@JsonProperty(value = "qid")
	private int qid;
	@JsonProperty(value = "partake")
	private int partake;

	@JsonProperty(value = "activityId")
	private int activityId;

	@JsonProperty(value = "tag")
	private String tag;

	@JsonProperty(value = "url")
	private String url;
	@JsonProperty(value = "title")
	private String title;
	@JsonProperty(value = "ctype")
	private String ctype;
	@JsonProperty(value = "atype")
	private String atype;
	@JsonProperty(value = "pageId")
	private int pageId;
	@JsonProperty(value = "topicId")
	private int topicId;

	public int getUid() {
		return uid;
	}

	public int getCid() {
		return cid;
	}

	public Boolean getIsPraise() {
		return isPraise;
	}

	public int getComment() {
		return comment;
	}

	public int getQid() {
		return qid;
	}

	public int getActivityId() {
		return activityId;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getCtype() {
		return ctype;
	}

	public int getPageId() {
		return pageId;
	}

	public int getTopicId() {
		return topicId;
	}

	@Override
	public String toString() {
		return "JPushContent [uid=" + uid + ", cid=" + cid + ", isPraise="
				+ isPraise + ", comment=" + comment + ", qid=" + qid
				+ ", partake=" + partake + ", activityId=" + activityId
				+ ", tag=" + tag + ", url=" + url + ", title=" + title
				+ ", ctype=" + ctype + ", atype=" + atype + ", pageId="
				+ pageId + ", topicId=" + topicId + "]";
	}

}
