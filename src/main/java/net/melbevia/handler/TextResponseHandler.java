/*
 * Text counterpart of ByteResponseHandler: receives the body as a string and reports the outcome
 * to the action's ResultListener with no decompression. onSuccess rejects a null or empty string.
 * parseResponse then reads the code/msg envelope as BaseResponse, and only when that passes reads
 * the body again through the action's TypeReference. A result with data is cached under the
 * request's key as cacheMode directs and then passed to onSuccess. Other outcomes reach onError
 * through fail, with a two-digit code or the server's own code.
 */
package net.melbevia.handler;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;

import net.melbevia.cache.CacheManager;
import net.melbevia.callback.ResultListener;
import net.melbevia.http.HttpAction;
import net.melbevia.http.response.BaseResponse;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.request.type.CacheMode;
import net.melbevia.utils.JsonUtil;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.NetworkUtils;
import net.melbevia.utils.StringUtil;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

public class TextResponseHandler extends TextHttpResponseHandler {

	private ResultListener callback;
	private CacheMode cacheMode;
	private String cacheKey;
	private TypeReference typeRef;
	private Context context;
	private int actionId;

	public TextResponseHandler(Context context, CacheMode cacheMode,
			HttpAction action) {
		this.context = context;
		this.cacheMode = cacheMode;
		callback = action.getResultBack();
		typeRef = action.getEntityType();
		actionId = action.getActionId();
		// The key is taken when the handler is built, so it matches the request's field values at
		// dispatch.
		cacheKey = action.getRequest().getCacheKey();

	}

	private void parseResponse(String response) {
		try {

			// Parsing the envelope first means a failing server reply is reported even if its data
			// would not fit typeRef.
			BaseResponse baseResponse = JsonUtil.readValue(
					response, BaseResponse.class);
			if (baseResponse.isFailed()) {
				fail(baseResponse.getCode(), baseResponse.getMsg());
			} else {
				DataResponse backResponse = (DataResponse) JsonUtil.readValue(
						response, typeRef);
				if (backResponse.hasData()) {

					// An empty key or NONE leaves the result uncached but still delivered.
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
			// Both Jackson exceptions extend IOException here, so they must be caught first to
			// keep codes 04 and 01 apart from 02.
			fail("04", ex.getMessage());
		} catch (JsonMappingException ex) {
			fail("01", ex.getMessage());
		} catch (IOException ex) {
			fail("02", ex.getMessage());
		}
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

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		LogUtil.debug("statusCode = " + statusCode + ", responseString = "
				+ responseString);
		// Offline wins over the throwable as 05; otherwise a timeout gets fixed text and anything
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
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		LogUtil.info("statusCode = " + statusCode + ", responseString = "
				+ responseString);
		// Null and empty bodies both give 07, the same code ByteResponseHandler uses.
		if (StringUtil.isEmpty(responseString)) {
			fail("07", "responseString为空，" + responseString);// 请求结果Body为空
			return;
		}
		parseResponse(responseString);
	}
}
