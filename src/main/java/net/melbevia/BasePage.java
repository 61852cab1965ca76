/*
 * A section of a screen hosted by an AbsActivity. init() builds the root view, then runs findView,
 * annotation injection and setupView in that order. Lifecycle, menu, key and back callbacks do
 * nothing or return false unless a subclass overrides them. Requests go out through the activity's
 * sendRequest, and pages must implement onResult and onError to receive the outcomes.
 */
package net.melbevia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;

import net.melbevia.http.request.Request;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.inject.ViewInjector;

public abstract class BasePage {

	/**
	 * getResources() and request() use this without a null check.
	 */
	public AbsActivity mActivity;

	public BasePage(AbsActivity activity) {
		this.mActivity = activity;
	}

	private View mView;

	public View getView() {
		return mView;
	}

	protected View inflate(int layoutId, ViewGroup root) {
		return View.inflate(mActivity, layoutId, root);
	}

	public void onLowMemory() {

	}

	/*************************************************************************
	 * 生命周期 start
	 *************************************************************************/
	protected void onStart() {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
	}

	/*************************************************************************
	 * 生命周期 end
	 *************************************************************************/
	private int mLayoutId;

	/**
	 * Order matters: findView needs the view to exist. Injection runs after findView because
	 * ViewInjector skips fields that are already non-null, so fields set in findView are kept.
	 * setupView runs last.
	 */
	public final void init() {
		//如果getLayoutId()不等于0，则使用getLayoutId，getLayout无效，否则使用getLayout();
		mLayoutId=getLayoutId();
		if(mLayoutId==0){
			mView=getLayout();
		}else{
			// No parent is passed, so the inflated layout root becomes the page's view without
			// being attached anywhere.
			mView = View.inflate(mActivity,mLayoutId, null);
		}
		// Reached when getLayoutId() is 0 and getLayout() keeps its default null.
		if (mView == null) {
			throw new NullPointerException("mView为null");
		}
		findView();
		injectedView();
		setupView();
	}

	private void injectedView() {
		ViewInjector.inject(this, getView());
	}

	protected View getLayout() {
		return null;
	}
	protected abstract int getLayoutId();

	/**
	 * 找到并初始化view
	 */
	protected void findView() {
	}

	/**
	 * 对View设置数据
	 */
	protected void setupView() {

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Returns null instead of throwing when called before init().
	 */
	protected View findViewById(int id) {
		return mView == null ? null : mView.findViewById(id);
	}

	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 取消所有请求
	 */
	protected void cancelRequests() {
		// Nothing happens when there is no activity or the activity is finishing.
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.attachRequestManager();
		}
	}

	/*************************************************************************
	 * 请求开始 请求交由activity管理 start
	 *************************************************************************/
	/**
	 * 发起请求
	 * 
	 * @param requestId
	 *            请求id，用于响应时判断用
	 * @param request
	 *            具体请求数据
	 */
	public boolean request(int requestId, Request request) {
		// Same as the three-argument form with a null handler; the boolean is whatever sendRequest
		// returns.
		return  mActivity.sendRequest(requestId, request, null);
	}


	/**
	 * 发起请求 
	 * @param requestId
	 * @param request 
	 *            具体请求数据
	 * @param responseHandler
	 *            回调函数
	 */
	protected boolean request(int requestId, Request request,AsyncHttpResponseHandler responseHandler) {
		return  mActivity.sendRequest(requestId, request, responseHandler);
	}

	/**
	 * 处理请求结果
	 * 
	 * @param requestId
	 *            请求的唯一标识
	 * @param result
	 *            服务返回的数据
	 */
	protected abstract void onResult(int requestId, DataResponse result);

	protected abstract void onError(int requestId, ErrorBean error);

	/*************************************************************************
	 * 请求结束 end
	 *************************************************************************/

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onTrimMemory(int level) {

	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public void onAttachFragment(AbsFragment child) {
	}

	public Resources getResources() {
		return mActivity.getResources();
	}

	/**
	 * 保存状态
	 * 
	 * @param outState
	 */
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 恢复状态
	 * 
	 * @param savedInstanceState
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}

}
