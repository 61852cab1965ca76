/*
 * Focuses the activity's editingEdit field, moves the caret to the end of its text, and toggles
 * the soft keyboard through the InputMethodManager.
 */
package com.elderex.qjy.controller;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

final class FocusInputRunnable implements Runnable {
	final ActivityTaskCompleteItemAct activity;
	
	FocusInputRunnable(ActivityTaskCompleteItemAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.editingEdit.requestFocus();
		Editable editable = activity.editingEdit.getText();
		// The selection is set at the text length, which puts the caret after the last character;
		// for "hello" that is position 5, so typing appends.
		activity.editingEdit.setSelection(editable.length());
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so this hides the keyboard if it is already
		// showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
