/*
 * Picks the verb RequestDispatcher sends with; GET is used when a request class has no annotation.
 */
package net.melbevia.request.type;

/**
 * 注解类型安全的枚举：请求方式
 */
public enum HttpMethod {
	GET(0), POST(1), PUT(2), DELETE(3);
	private int value;

	private HttpMethod(int value) {
		this.value = value;
	}
}
