/*
 * Turns an HttpAction into either a cached answer or a network call. process reads method, cache
 * mode and error policy from the @HttpRequest annotation on the request's class, falling back to
 * GET, NONE and NOT when it is absent. With a cache mode, a hit on the request's cache key in
 * memory or disk calls the listener at once, before process returns, and nothing is sent.
 * Otherwise dispatch picks a response handler, which later fills the cache, and sends the request
 * with the stored context.
 */
package net.melbevia.handler;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.melbevia.cache.CacheManager;
import net.melbevia.callback.ResultListener;
import net.melbevia.http.HttpAction;
import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;
import net.melbevia.request.type.CacheMode;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;
import net.melbevia.inject.HttpRequest;

public class RequestDispatcher extends HttpClientBase {
	/**
	 * Used for every request sent and for disk-cache access; replaced by attach.
	 */
	private Context context;

	public RequestDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * Cancels the requests sent so far and sends later ones with the given context.
	 */
	public void attach(Context context) {
		// Cancelling must come before the swap, because cancellation is keyed by the context the
		// requests were sent with.
		cancelRequests(this.context);
		this.context = context;
	}

	private void dispatch(HttpMethod method, CacheMode cacheMode,
			CacheSwitch errorPolicy, HttpAction action) {

		Request request = action.getRequest();
		String url = request.getReqUrl();
		RequestParams params = request.getReqParams();

		//判断一下回调是否存在，如果存在直接使用，如果不存在需要封装
		AsyncHttpResponseHandler handler = action.getHandler();
		// A handler supplied by the action is used as is, so the caching and ResultListener calls
		// in ByteResponseHandler and TextResponseHandler only happen when none is supplied. YES
		// selects the gzip-decoding handler and NOT the plain-text one.
		if (handler == null) {
			if (CacheSwitch.YES == errorPolicy) {
				handler = new ByteResponseHandler(context, cacheMode, action);
			} else {
				handler = new TextResponseHandler(context, cacheMode, action);
			}
		}
		// Headers must be set before the verb call, which reads them while sending.
		setHeaders(request.getHeader());
		if (HttpMethod.POST == method) {
			post(context, url, params, handler);
		} else if (HttpMethod.GET == method) {
			get(context, url, params, handler);
		} else if (HttpMethod.PUT == method) {
			put(context, url, params, handler);
		} else if (HttpMethod.DELETE == method) {
			// DELETE is sent without the request's parameters.
			delete(context, url, handler);
		}
	}

	public void process(HttpAction action) {

		int actionId = action.getActionId();
		Request request = action.getRequest();
		ResultListener listener = action.getResultBack();

		HttpMethod method = HttpMethod.GET;
		CacheMode cacheMode = CacheMode.NONE;
		CacheSwitch errorPolicy = CacheSwitch.NOT;
		try {
			Class<?> clazz = Class.forName(request.getClass().getName());
			if (clazz.isAnnotationPresent(HttpRequest.class)) {
				HttpRequest ret = clazz.getAnnotation(HttpRequest.class);
				method = ret.method();
				cacheMode = ret.cacheMode();
				errorPolicy = ret.errorPolicy();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// NONE always goes to the network; every other mode looks up the cache key first.
		if (CacheMode.NONE == cacheMode) {
			dispatch(method, cacheMode, errorPolicy, action);
		} else {
			String cacheKey = request.getCacheKey();
			if (CacheMode.MEMORY == cacheMode) {
				if (CacheManager.getInstance().memoryCache().contains(cacheKey)) {
					listener.onSuccess(actionId, (DataResponse) CacheManager
							.getInstance().memoryCache().get(cacheKey));
				} else {
					dispatch(method, cacheMode, errorPolicy, action);
				}
			} else if (CacheMode.DISK == cacheMode) {
				if (CacheManager.getInstance().diskCache(context).exists(
						cacheKey)) {
					listener.onSuccess(actionId, (DataResponse) CacheManager
							.getInstance().diskCache(context).get(cacheKey));
				} else {
					dispatch(method, cacheMode, errorPolicy, action);
				}

			} else if (CacheMode.BOTH == cacheMode) {
				// Memory is checked before disk, so a memory hit wins. A disk-only hit is returned
				// without being copied into memory.
				if ((CacheManager.getInstance().memoryCache()
						.contains(cacheKey))
						|| (CacheManager.getInstance().diskCache(context)
								.exists(cacheKey))) {
					if (CacheManager.getInstance().memoryCache()
							.contains(cacheKey)) {
						listener.onSuccess(actionId,
								(DataResponse) CacheManager.getInstance()
										.memoryCache().get(cacheKey));
					} else {
						listener.onSuccess(actionId,
								(DataResponse) CacheManager.getInstance()
										.diskCache(context).get(cacheKey));
					}
				} else {
					dispatch(method, cacheMode, errorPolicy, action);
				}
			}
		}
	}

}
