/*
 * Typed callback contract: execute sends a request through a response handler, and onSuccess or
 * onError receives the outcome for the id from getActionId.
 */
package net.melbevia.callback;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;

public interface ActionCallback<PT,RT> {

	public void execute(PT request ,AsyncHttpResponseHandler handler);
	
	public void onSuccess(DataResponse<RT> response);

	public void onError(ErrorBean error);
	
	public int getActionId() ;

	
}
