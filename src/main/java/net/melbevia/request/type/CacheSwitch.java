/*
 * Read as errorPolicy: YES routes replies through ByteResponseHandler, which gunzips them, and NOT
 * routes them through TextResponseHandler.
 */
package net.melbevia.request.type;

/**
 * 注解类型安全的枚举：错误处理策略
 */
public enum CacheSwitch {
	NOT(0), YES(1);
	private int value;

	private CacheSwitch(int value) {
		this.value = value;

	}
}
