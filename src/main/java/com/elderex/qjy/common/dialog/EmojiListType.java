/*
 * Captures the List<Emoji> generic type so EmojiLoader's JSON read produces a typed list.
 */
package com.elderex.qjy.common.dialog;

import com.elderex.qjy.data.Emoji;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class EmojiListType extends TypeReference<List<Emoji>> {
}
