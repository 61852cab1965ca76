/*
 * Connects HTTP requests to a ResultListener. execute wraps one call into an HttpAction carrying
 * the id, request, response type, listener and optional handler, and hands it to a
 * RequestDispatcher. deliverResult forwards a finished response to the same listener with its
 * action id.
 */
package net.melbevia;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melbevia.callback.ResultListener;
import net.melbevia.handler.RequestDispatcher;
import net.melbevia.http.HttpAction;
import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;

import org.codehaus.jackson.type.TypeReference;

/**
 * 请求管理类，处理http请求
 */
public class RequestManager {
	private RequestDispatcher httpExecutor;
	private ResultListener responseHandler;
	private RequestManager(){
		
	}
	
	public RequestManager(Context context, ResultListener resultBack) {
		responseHandler = resultBack;
		// Each manager owns its own dispatcher, built from the given context; attach later passes
		// a new context to it.
		httpExecutor = new RequestDispatcher(context);
	}
	
	/**
	 * httpaction处理http请求
	 * 
	 * @param actionId
	 * @param request
	 */
	public void execute(int actionId, Request request,@SuppressWarnings("rawtypes") TypeReference entityType,AsyncHttpResponseHandler handler) {
		HttpAction action = new HttpAction();
		action.setActionId(actionId);
		action.setRequest(request);
		action.setEntityType(entityType);
		action.setResultBack(responseHandler);
		action.setHandler(handler);
		httpExecutor.process(action);
	}
	
	private int requestId;	
	/**
	 * httpaction执行request返回的结果
	 * 
	 * @param actionId
	 * @param response
	 */
	public void deliverResult(int actionId, DataResponse response) {
		// The id is stored in a field before the callback, so the field holds the most recently
		// delivered id.
		requestId=actionId;
		responseHandler.onSuccess(requestId, response);
	}

	public void attach(Context context) {
		httpExecutor.attach(context);
	}
}
