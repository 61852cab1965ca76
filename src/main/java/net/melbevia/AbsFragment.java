/*
 * Base fragment that hosts one FragmentView. onCreate runs initData to register request ids and
 * builds a RequestManager over a private ContextWrapper; onCreateView creates, initializes and
 * returns the view. sendRequest resolves a registered FragmentRequest and passes its
 * TypeReference, with the request, to the RequestManager. Answers reach the view through onSuccess
 * and onError only while the view exists and the fragment is added.
 */
package net.melbevia;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melbevia.callback.ResultListener;
import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.LogUtil;

/**
 * Fragment counterpart of AbsActivity: it hosts one FragmentView and sends the requests registered
 * in initData through its own RequestManager.
 */
public abstract class AbsFragment extends Fragment implements ResultListener {

	protected FragmentView baseView;
	private RequestManager requestManager;
	// A context of this fragment's own, so that cancelling its requests leaves the activity's alone.
	private Context requestContext;
	private SparseArray<FragmentRequest> requests = new SparseArray<FragmentRequest>();

	protected abstract FragmentView createBaseView();

	protected abstract void initData();

	protected void afterCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// Wraps the activity current at onCreate; the same wrapper is used again by
		// cancelRequests.
		requestContext = new ContextWrapper(getActivity());
		requestManager = new RequestManager(requestContext, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is built on each onCreateView, so after the view is destroyed and recreated,
		// baseView refers to the new page.
		baseView = createBaseView();
		baseView.init();
		afterCreate(savedInstanceState);
		return baseView.getView();
	}

	public void registerRequest(FragmentRequest request) {
		requests.put(request.getRequestId(), request);
	}

	public boolean sendRequest(int requestId, Request request, AsyncHttpResponseHandler handler) {
		FragmentRequest fr = requests.get(requestId);
		// An unregistered id is logged and refused with false, and nothing is sent.
		if (fr == null) {
			LogUtil.error(getClass().getSimpleName(), "request " + requestId + " is not registered");
			return false;
		}
		requestManager.execute(requestId, request, fr.getTypeReference(), handler);
		return true;
	}

	public void cancelRequests() {
		requestManager.attach(requestContext);
	}

	protected void request(int requestId) {
		// Gives the view a response whose data is null.
		request(requestId, null);
	}

	/**
	 * Hands data (e.g. the arguments under 911) to the view as a local result, with no network call.
	 */
	protected void request(int requestId, Object data) {
		DataResponse response = new DataResponse();
		response.setData(data);
		baseView.onResult(requestId, response);
	}

	@Override
	public void onSuccess(int actionId, DataResponse response) {
		// baseView is null until onCreateView, and isAdded is false once the fragment is detached;
		// an answer arriving in either case is dropped.
		if (baseView != null && isAdded()) {
			baseView.onResult(actionId, response);
		}
	}

	@Override
	public void onError(int actionId, ErrorBean error) {
		if (baseView != null && isAdded()) {
			baseView.onError(actionId, error);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		baseView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		baseView.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		baseView.onDestroyView();
	}

	@Override
	public void onDestroy() {
		cancelRequests();
		if (baseView != null) {
			baseView.onDestroy();
		}
		super.onDestroy();
	}
}
