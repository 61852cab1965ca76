/*
 * Bundles everything RequestDispatcher needs for one request: the id echoed back to the listener,
 * the Request to send, the TypeReference the body is parsed into, the listener for the outcome,
 * and an optional ready-made response handler. The dispatcher's handlers copy these values when
 * they are built, so setting them after dispatch does not affect a handler already made for that
 * request.
 */
package net.melbevia.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;

import net.melbevia.callback.ResultListener;
import net.melbevia.http.request.Request;

import org.codehaus.jackson.type.TypeReference;

public class HttpAction  implements Serializable{
	// 放回结果的 actionid
	private int actionId;
	// 需要被 执行任务
	private Request request;
	// 数据的类
	private TypeReference entityType;
	// 处理返回成功或失败后用来回掉的接口
	private ResultListener resultBack;
	// 回调
	private AsyncHttpResponseHandler handler;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setHandler(AsyncHttpResponseHandler handler) {
		this.handler = handler;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public void setResultBack(ResultListener resultBack) {
		this.resultBack = resultBack;
	}

	public void setEntityType(TypeReference entityType) {
		this.entityType = entityType;
	}

	public Request getRequest() {
		return request;
	}

	public TypeReference getEntityType() {
		return entityType;
	}

	public ResultListener getResultBack() {
		return resultBack;
	}

	public AsyncHttpResponseHandler getHandler() {
		return handler;
	}

	@Override
	public String toString() {
		return "HttpAction [actionId=" + actionId + ", request=" + request
				+ ", entityType=" + entityType + ", resultBack=" + resultBack
				+ ", handler=" + handler + "]";
	}

}
