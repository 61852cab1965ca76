/*
 * Base activity that hosts one BasePage and forwards lifecycle, menu, key, back and result calls
 * to it. onCreate builds the RequestManager, lets the subclass register request ids in initData,
 * and only then creates, initializes and shows the page. sendRequest looks up the ActivityRequest
 * registered for an id and hands the request, its TypeReference and the handler to the
 * RequestManager. Answers return through onSuccess and onError, which reach the page only while
 * the activity is neither finishing nor destroyed.
 */
package net.melbevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melbevia.callback.ResultListener;
import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.LogUtil;

/**
 * Host of one BasePage. initData registers the request ids the page may send, each with the
 * TypeReference its answer is parsed into; results come back to the page through onResult/onError.
 */
public abstract class AbsActivity extends FragmentActivity implements ResultListener {

	protected BasePage baseView;
	private RequestManager requestManager;
	/**
	 * Keyed by request id; registering the same id twice keeps only the last ActivityRequest.
	 */
	private SparseArray<ActivityRequest> requests = new SparseArray<ActivityRequest>();

	protected abstract BasePage createBaseView();

	protected abstract void initData();

	protected void afterCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = new RequestManager(this, this);
		// Runs before the page is created, so the request ids are in place before the page exists.
		initData();
		baseView = createBaseView();
		baseView.init();
		setContentView(baseView.getView());
		// After init, because the pages' 999 handlers touch their views.
		afterCreate(savedInstanceState);
	}

	public void registerRequest(ActivityRequest request) {
		requests.put(request.getRequestId(), request);
	}

	public boolean sendRequest(int requestId, Request request, AsyncHttpResponseHandler handler) {
		ActivityRequest ar = requests.get(requestId);
		// An unregistered id is logged and refused with false; nothing is sent, so no callback
		// follows.
		if (ar == null) {
			LogUtil.error(getClass().getSimpleName(), "request " + requestId + " is not registered");
			return false;
		}
		// The TypeReference comes from registration, so a caller cannot pick a different answer
		// type for the same id.
		requestManager.execute(requestId, request, ar.getTypeReference(), handler);
		return true;
	}

	/**
	 * Cancels the requests this activity has in flight.
	 */
	public void attachRequestManager() {
		requestManager.attach(this);
	}

	/**
	 * Hands data (e.g. the launching intent under 999) to the page as a local result, with no
	 * network call.
	 */
	protected void request(int requestId, Object data) {
		// The result goes straight to the page's onResult on the calling thread, without the
		// finishing check that onSuccess applies.
		DataResponse response = new DataResponse();
		response.setData(data);
		baseView.onResult(requestId, response);
	}

	@Override
	public void onSuccess(int actionId, DataResponse response) {
		// An answer that arrives after finish() or destruction is dropped instead of reaching the
		// page.
		if (!isFinishing() && !isDestroyed()) {
			baseView.onResult(actionId, response);
		}
	}

	@Override
	public void onError(int actionId, ErrorBean error) {
		if (!isFinishing() && !isDestroyed()) {
			baseView.onError(actionId, error);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		baseView.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		baseView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		baseView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		baseView.onStop();
	}

	@Override
	protected void onDestroy() {
		attachRequestManager();
		if (baseView != null) {
			baseView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		baseView.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		baseView.onTrimMemory(level);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		baseView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		baseView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		baseView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The page decides first; the framework default runs only when the page returns false.
		return baseView.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return baseView.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The page returns true when it has consumed the back press; only otherwise does the
		// default handling run.
		if (!baseView.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// baseView is null-checked here, unlike most forwards, so a key event with no page goes
		// straight to the framework.
		return (baseView != null && baseView.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Only AbsFragment instances are passed on, and only once a page exists; fragments
		// attached during super.onCreate, before the page is built, are skipped.
		if (baseView != null && fragment instanceof AbsFragment) {
			baseView.onAttachFragment((AbsFragment) fragment);
		}
	}
}
