/*
 * Serializable emoji entry that Jackson maps from JSON through its 1.x annotations, with the desc
 * and code keys filling description and code.
 */
package com.elderex.qjy.data;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Emoji implements Serializable {

	/**
	 * The JSON key is desc, not description.
	 */
	@JsonProperty(value = "desc")
	private String description;

	@JsonProperty(value = "code")
	private String code;

	/**
	 * emojiId carries no JsonProperty and stays 0 until setEmojiId is called.
	 */
	private int emojiId;

	public String getDescription() {
		return description;
	}

	public void setEmojiId(int emojiId) {
		this.emojiId = emojiId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public int getEmojiId() {
		return emojiId;
	}

	@Override
	public String toString() {
		return "Emoji [desc=" + description + ", code=" + code + ", id="
				+ emojiId + "]";
	}

}
