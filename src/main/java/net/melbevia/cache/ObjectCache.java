/*
 * Wraps the shared default ACache to hold serializable objects without expiry.
 */
package net.melbevia.cache;

import android.content.Context;

import java.io.Serializable;

public class ObjectCache {
	private ACache cache;

	public ObjectCache(Context context) {
		cache = ACache.getInstance(context);
	}

	/**
	 * Deserializes the whole entry, so expired or unreadable entries count as absent.
	 */
	public boolean exists(String key) {
		Object value = cache.getObject(key);
		if (value != null) {
			return true;
		}
		return false;
	}

	public boolean put(String key, Serializable value) {
		if (exists(key)) {
			remove(key);
		}
		if (value != null) {
			cache.put(key, value);
			return true;
		}
		return false;
	}

	public Serializable get(String key) {
		return (Serializable) cache.getObject(key);
	}

	/**
	 * Returns true whether or not anything was deleted.
	 */
	public boolean remove(String key) {
		cache.remove(key);
		return true;
	}
}
