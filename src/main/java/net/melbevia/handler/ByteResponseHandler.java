/*
 * Turns a gzip-compressed HTTP body into a typed DataResponse and reports the outcome to the
 * action's ResultListener. onSuccess rejects an empty body. parseResponse then unzips it and reads
 * the code/msg envelope as BaseResponse. Only when that passes does it read the body again through
 * the action's TypeReference. A result with data is stored under the request's cache key as
 * cacheMode directs before the listener hears of it. Transport failures, empty bodies, non-success
 * envelopes and caught parse errors go through fail to onError, with a two-digit local code or the
 * server's own code.
 */
package net.melbevia.handler;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.melbevia.cache.CacheManager;
import net.melbevia.callback.ResultListener;
import net.melbevia.http.HttpAction;
import net.melbevia.http.response.BaseResponse;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.request.type.CacheMode;
import net.melbevia.utils.GzipUtil;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.NetworkUtils;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

public class ByteResponseHandler extends AsyncHttpResponseHandler {

	private ResultListener callback;
	private CacheMode cacheMode;
	private String cacheKey;
	private TypeReference typeRef;
	private Context context;
	private int actionId;

	/**
	 * The cache key is computed here, when the handler is built at dispatch, so it reflects the
	 * request's field values at send time.
	 */
	public ByteResponseHandler(Context context, CacheMode cacheMode,
			HttpAction action) {
		this.context = context;
		this.cacheMode = cacheMode;
		callback = action.getResultBack();
		typeRef = action.getEntityType();
		actionId = action.getActionId();
		cacheKey = action.getRequest().getCacheKey();

	}

	private void fail(String code, String cause) {

		ErrorBean error = new ErrorBean();
		error.setCode(code);
		error.setCause(cause);
		deliverError(error);
	}

	private void deliverError(ErrorBean error) {

		callback.onError(actionId, error);
	}

	private void parseResponse(byte[] response) {
		try {
			String responseString = GzipUtil.gunzip(response);
			if (StringUtil.isEmpty(responseString)) {
				fail("07", "responseString为空，" + responseString);
				return;
			}

			// The body is parsed twice: first only for code and msg, so a failing server reply is
			// reported even if its data would not fit typeRef.
			BaseResponse baseResponse = JsonUtil.readValue(
					responseString, BaseResponse.class);
			if (baseResponse.isFailed()) {
				fail(baseResponse.getCode(), baseResponse.getMsg());
			} else {
				DataResponse backResponse = (DataResponse) JsonUtil.readValue(
						responseString, typeRef);
				if (backResponse.hasData()) {

					// Nothing is cached when the key is empty, and NONE matches no branch, so in
					// both cases the result is delivered without being stored.
					if (StringUtil.isEmpty(cacheKey)) {
					} else if (CacheMode.MEMORY == cacheMode) {
						CacheManager.getInstance().memoryCache()
								.put(cacheKey, backResponse);
					} else if (CacheMode.DISK == cacheMode) {
						CacheManager.getInstance().diskCache(context)
								.put(cacheKey, backResponse);
					} else if (CacheMode.BOTH == cacheMode) {
						CacheManager.getInstance().memoryCache()
								.put(cacheKey, backResponse);
						CacheManager.getInstance().diskCache(context)
								.put(cacheKey, backResponse);
					}

					callback.onSuccess(actionId, backResponse);
				} else {
					fail("08", "data为空");
				}

			}

		} catch (JsonParseException ex) {
			// In this Jackson both JsonParseException and JsonMappingException are IOException
			// subtypes, so they must be caught before IOException to keep codes 04 and 01 distinct
			// from 02.
			fail("04", ex.getMessage());
		} catch (JsonMappingException ex) {
			fail("01", ex.getMessage());
		} catch (IOException ex) {
			fail("02", ex.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable throwable) {
		// Connectivity is checked first, so any failure while offline is 05 whatever the
		// throwable. Otherwise a SocketTimeoutException gets a fixed timeout text and anything
		// else its own message, both as 06.
		if (!NetworkUtils.isNetworkConnected(context)) {
			fail("05", "无网络连接");
		} else {
			String causeStr = throwable.getMessage();
			if (throwable instanceof SocketTimeoutException) {
				causeStr = "连接超时";
			}
			fail("06", causeStr);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {

		LogUtil.info("statusCode = " + statusCode + ", response = " + response);
		// A null or zero-length body is reported as 07 before gunzip is attempted.
		if (response == null || response.length == 0) {
			fail("07", "response为空");// 请求结果Body为空
			return;
		}

		parseResponse(response);
	}
}
