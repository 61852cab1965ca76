/*
 * Chooses whether the dispatcher and handlers cache replies in memory, on disk, in both, or not at
 * all.
 */
package net.melbevia.request.type;

/**
 * 注解类型安全的枚举：缓存模式
 */
public enum CacheMode {
	NONE(0), MEMORY(1), DISK(2), BOTH(3);
	private int value;

	private CacheMode(int value) {
		this.value = value;

	}
}
