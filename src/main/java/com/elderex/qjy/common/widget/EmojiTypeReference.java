/*
 * Jackson type token that keeps the generic List<Emoji> type at runtime, so JSON can be
 * deserialized into that list.
 */
package com.elderex.qjy.common.widget;

import java.util.List;

import com.elderex.qjy.data.Emoji;

import org.codehaus.jackson.type.TypeReference;

class EmojiTypeReference extends TypeReference<List<Emoji>> {

	final EmojiWidget widget;

	EmojiTypeReference(EmojiWidget widget) {
		this.widget = widget;
	}

}
