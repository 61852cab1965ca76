/*
 * Receives each request's outcome tagged with its action id, so one listener can tell several
 * requests apart.
 */
package net.melbevia.callback;

import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;

public interface ResultListener {

	public void onSuccess(int actionId, DataResponse response);

	public void onError(int actionId, ErrorBean error);
}
