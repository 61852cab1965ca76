/*
 * Contract every request object meets so the dispatcher and handlers can send it, cache its result
 * and set its headers.
 */
package net.melbevia.http.request;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public interface Request {
	/**
	 * 请求的地址
	 * 
	 * @return
	 */
	String getReqUrl();

	/**
	 * 请求的方法
	 * 
	 * @return
	 */
	String getMethodName();

	/**
	 * 请求的参数
	 * 
	 * @return
	 */
	RequestParams getReqParams();

	String getCacheKey();

	HashMap<String, String> getHeader();


}
