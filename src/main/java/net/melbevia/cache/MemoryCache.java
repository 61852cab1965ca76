/*
 * In-memory key-value store backed by one static ConcurrentHashMap, so every MemoryCache instance
 * sees the same entries.
 */
package net.melbevia.cache;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
	@SuppressWarnings("rawtypes")
	private static Map memoryMap = new ConcurrentHashMap();

	public boolean contains(String key) {
		if (memoryMap != null) {
			return memoryMap.containsKey(key);
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public boolean put(String key, Serializable value) {
		if (memoryMap == null) {
			memoryMap = new ConcurrentHashMap();
		}
		// Any existing entry is removed first, so a null value still clears the key, and then the
		// method returns false.
		if (contains(key)) {
			remove(key);
		}
		if (value != null) {
			try {
				memoryMap.put(key, value);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public Serializable get(String key) {
		return (Serializable) memoryMap.get(key);
	}

	/**
	 * Returns false for an absent key, and true once the key is removed.
	 */
	public boolean remove(String key) {
		if (contains(key)) {
			try {
				memoryMap.remove(key);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
