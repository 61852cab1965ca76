/*
 * Table of name and ID-card inputs tied to one ActivityOTUserLocal. The owner hands in the object,
 * and reading it back copies the trimmed field text into that same object.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TableLayout;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityOTUserLocal;

public class ActivityPeoplesTableLayout extends TableLayout {
private ActivityOTUserLocal user;
	
	public ActivityPeoplesTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ActivityPeoplesTableLayout(Context context) {
		super(context);
	}
	
	/**
	 * Returns null unless both fields hold non-blank text. Otherwise it writes the text into the
	 * object passed to setActivityOTUserLocal, which must have been called first, and returns that
	 * same object, so the caller and this view share it.
	 */
	public ActivityOTUserLocal getActivityOTUserLocal(){
		EditText etName=(EditText)this.findViewById(R.id.et_name);
		EditText etIDcard=(EditText)this.findViewById(R.id.et_idcard);
		String name=etName.getText().toString().trim();
		String idcard=etIDcard.getText().toString().trim();
		if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(idcard)){
			user.setName(name);
			user.setIdCard(idcard);
			return user;
		}else{
			return null;
		}
		
	}

	public void setActivityOTUserLocal(ActivityOTUserLocal user) {
		this.user=user;
	}

}
