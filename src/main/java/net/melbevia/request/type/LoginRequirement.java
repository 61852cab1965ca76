/*
 * Compared by BaseRequest.isNeedLogin, which returns true only for YES.
 */
package net.melbevia.request.type;

/**
 * 注解类型安全的枚举：登陆政策
 */
public enum LoginRequirement {
	NOT(0), YES(1);
	private int value;

	private LoginRequirement(int value) {
		this.value = value;

	}
}
