/*
 * Sends GET, POST, PUT and DELETE through one static AsyncHttpClient shared by all instances and
 * subclasses. Each verb first rewrites the URL with serverUrl, then pushes this instance's
 * headers, user agent and timeout onto the shared client just before the call. Those settings must
 * therefore be set on the instance before the request is made. GET, PUT and DELETE put headers on
 * the client itself, while POST passes them as a per-call array. Every post overload ends in
 * postEntity.
 */
package net.melbevia.handler;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melbevia.utils.LogUtil;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Http客户端的基类
 */

public abstract class HttpClientBase {
	/**
	 * A single client is shared by every instance. The timeout and user agent set on it
	 * carry over to later requests from any instance.
	 */
	protected static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Ten seconds in milliseconds; each instance copies it into timeout when constructed, so
	 * changing it later affects only instances created afterwards.
	 */
	protected static int defaultTimeout = 1000 * 10;
	private static final String TAG = HttpClientBase.class.getSimpleName();
	/**
	 * Set by setHeaders and read at every request from this instance; null means no extra headers.
	 */
	private HashMap<String, String> headers;
	private int timeout = defaultTimeout;
	private String userAgent;

	/**
	 * Headers are set on the shared client, replacing any left there by an earlier request.
	 */
	private void applyHeadersAndAgent() {
		client.removeAllHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				client.addHeader(entry.getKey(), entry.getValue());
			}
		}

		if (!StringUtil.isEmpty(userAgent)) {
			client.setUserAgent(userAgent);
		}
	}

	/**
	 * Every request's URL passes here. The system property qjy.server (e.g.
	 * http://127.0.0.1:8089), when set, replaces the URL's scheme, host and port.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("qjy.server");
		// A null property or null URL leaves the URL unchanged. The pattern matches a letters-only
		// scheme, "://" and everything up to the first "/", so path and query survive. The server
		// value is a replacement string, so any "$" or "\" in it is interpreted by replaceFirst.
		return server == null || url == null ? url : url.replaceFirst("^[A-Za-z]+://[^/]*", server);
	}

	/**
	 * Takes effect on this instance's next request, not on requests already sent.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void cancelRequests(Context context) {
		// Works on the shared client, so it stops every request started with this context,
		// whichever instance sent it; true lets running ones be interrupted.
		client.cancelRequests(context, true);
	}

	public void delete(Context context, String url,
			AsyncHttpResponseHandler responseHandler) {
		url = serverUrl(url);
		LogUtil.debug(TAG, "context = " + context + ", url = " + url);
		applyHeadersAndAgent();
		client.setTimeout(timeout);
		client.delete(context, url, responseHandler);
	}

	public void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		url = serverUrl(url);
		// Parameters are only logged when present; the request is sent either way.
		if (params != null) {
			LogUtil.debug(TAG, "context = " + context + ", url = " + url + "?"
					+ params.toString());
		}

		applyHeadersAndAgent();
		client.setTimeout(timeout);
		client.get(context, url, params, responseHandler);
	}

	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Delegates with a null context and no content type.
		post(null, url, params, responseHandler);
	}

	public void post(Context context, String url, RequestParams params,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		HttpEntity entity = null;
		// If building the entity fails, the handler is told of the failure and nothing is posted.
		if (params != null) {
			try {
				entity = params.getEntity(responseHandler);
			} catch (IOException e) {
				e.printStackTrace();
				if (responseHandler != null) {
					responseHandler.sendFailureMessage(0, null, null, e);
				}
				return;
			}
		}

		postEntity(context, url, entity, contentType, responseHandler);
	}

	public void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		post(context, url, params, null, responseHandler);
	}

	public void postEntity(Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		url = serverUrl(url);
		if (entity != null) {
			LogUtil.debug(TAG, "context = " + context + ", url = " + url
					+ ", entity = " + entity.toString() + ", contentType = "
					+ contentType);
		}

		// Headers are built into an array passed with this call only, rather than stored on the
		// shared client as the other verbs do.
		Header[] headerArray = null;
		if (headers != null) {
			List<Header> headerList = new ArrayList<Header>();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				headerList.add(new BasicHeader(entry.getKey(), entry.getValue()));
			}

			int size = headerList.size();
			headerArray = new Header[size];
			for (int i = 0; i < size; i++) {
				headerArray[i] = headerList.get(i);
			}
		}

		if (!StringUtil.isEmpty(userAgent)) {
			client.setUserAgent(userAgent);
		}
		client.setTimeout(timeout);
		client.post(context, url, headerArray, entity, contentType,
				responseHandler);
	}

	public void put(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		url = serverUrl(url);
		if (params != null) {
			LogUtil.debug(TAG, "context = " + context + ", url = " + url + "?"
					+ params.toString());
		}

		applyHeadersAndAgent();
		client.setTimeout(timeout);
		client.put(context, url, params, responseHandler);
	}

	/**
	 * Keeps the map itself, not a copy; later requests from this instance read whatever it holds
	 * at that time.
	 */
	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
}
