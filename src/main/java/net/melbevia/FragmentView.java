/*
 * Base for the view of an AbsFragment. init inflates the layout from getLayoutId, then runs
 * findView, then ViewInjector.inject, then setupView, so setupView sees both looked-up and
 * injected views. Requests and cancellation go through the owning fragment, and the hosting
 * activity is captured when the view is constructed.
 */
package net.melbevia;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.inject.ViewInjector;

/**
 * The page of an AbsFragment, built like a BasePage: layout, findView, injection, setupView.
 */
public abstract class FragmentView {

	public AbsFragment mFragement;
	public FragmentActivity mActivity;
	private View mView;

	public FragmentView(AbsFragment fragment) {
		this.mFragement = fragment;
		// Read once at construction; createBaseView runs in onCreateView, while the fragment is
		// attached.
		this.mActivity = fragment.getActivity();
	}

	public final void init() {
		mView = View.inflate(mActivity, getLayoutId(), null);
		findView();
		ViewInjector.inject(this, mView);
		setupView();
	}

	public View getView() {
		return mView;
	}

	protected abstract int getLayoutId();

	protected void findView() {
	}

	protected void setupView() {
	}

	protected abstract void onResult(int requestId, DataResponse result);

	protected abstract void onError(int requestId, ErrorBean error);

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	protected View findViewById(int id) {
		// Returns null before init instead of failing.
		return mView == null ? null : mView.findViewById(id);
	}

	public Resources getResources() {
		return mActivity.getResources();
	}

	public boolean request(int requestId, Request request) {
		// Passes a null handler; false means the id was not registered in the fragment's initData.
		return mFragement.sendRequest(requestId, request, null);
	}

	protected void cancelRequests() {
		mFragement.cancelRequests();
	}
}
