/*
 * Adds two abstract hooks to BaseFragmentView: next() for subclasses to act on, and saveData(),
 * which returns their state as a Bundle.
 */
package com.elderex.qjy.view.fragment;

import android.os.Bundle;

import net.melbevia.AbsFragment;

public abstract class BaseStepFragmentView extends BaseFragmentView {

	public BaseStepFragmentView(AbsFragment fragment) {
		super(fragment);
	}

	protected abstract void next();

	public abstract Bundle saveData();

}
