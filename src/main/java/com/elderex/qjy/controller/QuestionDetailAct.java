/*
 * Question detail screen built on AbsActivity. It keeps its QuestionDetailView in a field for
 * touch handling, forwards the launching Intent with code 999, and registers five
 * ActivityRequests, each with its own id and type reference.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.view.QuestionDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

public class QuestionDetailAct extends AbsActivity {

	protected QuestionDetailView questionView;
	
	@Override
	protected BasePage createBaseView() {
		// Stored before it is returned so dispatchTouchEvent can call hideEmoji on it.
		this.questionView = new QuestionDetailView(this);
		return this.questionView;
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		this.request(999, this.getIntent());
	}
	
	@Override
	protected void initData() {
		this.registerRequest(new ActivityRequest(this, 31, new QuestionDetailQuestionTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 21, new QuestionDetailIntegerTypeReference(this)));
		this.registerRequest(new ActivityRequest(this, 22, new QuestionDetailRawTypeReferenceA(this)));
		this.registerRequest(new ActivityRequest(this, 57, new QuestionDetailRawTypeReferenceB(this)));
        this.registerRequest(new ActivityRequest(this, 77, new QuestionDetailRawTypeReferenceC(this)));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();  
            if (AppHelper.isTouchAboveEditText(v, ev))  
            	this.questionView.hideEmoji(false);
        }  
        return super.dispatchTouchEvent(ev);  
    }
}
