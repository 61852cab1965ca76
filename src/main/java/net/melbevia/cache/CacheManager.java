package net.melbevia.cache;

import android.content.Context;

/**
 * The process-wide memory cache (MemoryCache) and disk cache (ObjectCache over ACache).
 */
public class CacheManager {
	private static CacheManager instance = new CacheManager();
	private MemoryCache memoryCache = new MemoryCache();

	public static CacheManager getInstance() {
		return instance;
	}

	public MemoryCache memoryCache() {
		return memoryCache;
	}

	public MemoryCache getCache() {
		return memoryCache;
	}

	/**
	 * ObjectCache is a thin view over ACache, which keeps one instance per cache folder.
	 */
	public ObjectCache diskCache(Context context) {
		return new ObjectCache(context);
	}

	public ObjectCache getObjectCache(Context context) {
		return diskCache(context);
	}
}
