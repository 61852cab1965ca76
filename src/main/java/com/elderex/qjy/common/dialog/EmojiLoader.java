/*
 * Builds a description-to-code emoji map from the face/emoji.json asset and keeps it in the shared
 * cache under "emoji". Later calls return the cached map without reading the asset again.
 */
package com.elderex.qjy.common.dialog;

import android.content.Context;
import android.content.res.AssetManager;

import com.elderex.qjy.data.Emoji;

import net.melbevia.cache.CacheManager;
import net.melbevia.utils.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class EmojiLoader {
	public static HashMap<String, String> loadEmojiMap(Context context) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> emojiMap = (HashMap<String, String>)CacheManager.getInstance().getCache().get("emoji");
		if (emojiMap == null) {
			emojiMap = new HashMap<String, String>();

			AssetManager assets = context.getAssets();
			try {
				List<Emoji> emojis = JsonUtil.readValue(assets.open("face/emoji.json"), new EmojiListType());
				if (emojis != null) {
					for (Emoji e : emojis) {
						emojiMap.put(e.getDescription(), e.getCode());
					}

					// The map is cached only after a successful parse. On an IOException or a null
					// list, an empty map is returned uncached, so the next call reads the asset
					// again. When descriptions repeat, the last code wins.
					CacheManager.getInstance().getCache().put("emoji", emojiMap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return emojiMap;
	}

}
