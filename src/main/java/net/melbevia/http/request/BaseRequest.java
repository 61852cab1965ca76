/*
 * Base for request classes that describe themselves through their own fields and an @HttpRequest
 * annotation on the class. Parameters come from reflecting over the subclass's declared fields,
 * and the URL and flags come from the annotation. The cache key combines getMethodName with those
 * parameters. Subclasses supply getMethodName and getHeader.
 */
package net.melbevia.http.request;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

import net.melbevia.request.type.HttpMethod;
import net.melbevia.request.type.LoginRequirement;
import net.melbevia.inject.HttpRequest;
import net.melbevia.utils.StringUtil;

public abstract class BaseRequest implements Request {
	/**
	 * 判断数据是否有效(包括不等于字符串"null"和空字符串)
	 * 
	 * @param value
	 * @return true-有效 false-无效
	 */
	private boolean isValueEffective(String value) {
		if (StringUtil.isEqual("null", value) || StringUtil.isEqual("", value)) {
			return false;
		}
		return true;
	}

	/**
	 * 缓存的Key
	 */
	@Override
	public String getCacheKey() {
		// The key is built from the method name, not getReqUrl, with the parameters appended as a
		// query string and the URL left unencoded. Two requests with the same method name and
		// field values therefore share one cache entry.
		return AsyncHttpClient.getUrlWithQueryString(false, getMethodName(),
				getReqParams());
	}

	/**
	 * 获取请求参数
	 */
	@Override
	public RequestParams getReqParams() {
		RequestParams params = new RequestParams();
		// Only fields declared on the concrete subclass are read, including static ones but not
		// inherited ones. Each value is turned to text by concatenation, so a null field becomes
		// "null" and is skipped; for example, page = 1 and name = null give just page=1.
		for (Field field : this.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				String value = field.get(this) + "";
				if (isValueEffective(value)) {
					params.put(field.getName(), value);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	@Override
	public String getReqUrl() {
		try {
			Class<?> clazz = Class.forName(getClass().getName());
			// Without the annotation the URL is null.
			if (clazz.isAnnotationPresent(HttpRequest.class)) {
				HttpRequest annotations = clazz
						.getAnnotation(HttpRequest.class);
				return annotations == null ? null : annotations.url();
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	public boolean isNeedLogin() {
		try {

			Class<?> clazz = Class.forName(getClass().getName());
			if (clazz.isAnnotationPresent(HttpRequest.class)) {
				HttpRequest annotations = clazz
						.getAnnotation(HttpRequest.class);
				// True only when the annotation's retryPolicy is LoginRequirement.YES; a class
				// without the annotation gives false.
				return annotations == null ? false : (LoginRequirement.YES == annotations
						.retryPolicy());
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return false;

	}

	public boolean isPost() {
		try {
			Class<?> clazz = Class.forName(getClass().getName());
			if (clazz.isAnnotationPresent(HttpRequest.class)) {
				HttpRequest annotations = clazz
						.getAnnotation(HttpRequest.class);
				return annotations == null ? false : (HttpMethod.POST == annotations
						.method());
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return false;

	}

	@Override
	public String toString() {
		// Printing a request shows its cache key.
		return getCacheKey();
	}

}
