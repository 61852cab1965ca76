/*
 * Holds one card's id, its text fields, a cover and a type, serializable, with getters returning
 * what the setters stored.
 */
package com.elderex.qjy.data.res;

import java.io.Serializable;

/**
 * 遛娃圈：Item
 * 
 */
public class TaskItemCard implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * name, desc, answer, ctype and tip start as empty strings, so their getters return non-null
	 * until set to null. cover and type have no initializer and start null, and cardId starts at
	 * zero.
	 */
	private String name = "";
	private String desc = "";
	private String answer = "";
	private String ctype = "";
	private int cardId;
	private String cover;
	private String type;
	private String tip = "";

	public String getAnswer() {
		return answer;
	}

	public int getCardId() {
		return cardId;
	}

	public String getCover() {
		return cover;
	}

	public String getCtype() {
		return ctype;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public String getTip() {
		return tip;
	}

	public String getType() {
		return type;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(String type) {
		this.type = type;
	}

}
