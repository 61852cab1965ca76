/*
 * Base class for form-step fragments. getFormData casts baseView to BaseStepFragmentView and
 * returns its saveData bundle.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;

import com.elderex.qjy.view.fragment.BaseStepFragmentView;

import net.melbevia.AbsFragment;

public abstract class BaseStepFragment extends AbsFragment {
	
	// 获取该页面的表单数据
	public Bundle getFormData() {
		BaseStepFragmentView baseStepFragmentView = (BaseStepFragmentView) this.baseView;
		return baseStepFragmentView.saveData();
	}
	
}
