/*
 * Collects the notes of its child views into one ContentBlock. setTaskInfo stores an order number
 * and a text, and getSubmitTaskItem copies them into a new block and adds one ContentItem per
 * child, read through SubmitNoteProvider.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elderex.qjy.common.callback.SubmitNoteProvider;
import com.elderex.qjy.data.ContentBlock;
import com.elderex.qjy.data.ContentItem;

import java.util.ArrayList;

/**
 * 接口(ContentItem)的父容器，由其完成数据组装，返回 ContentBlock
 * 
 */
public class SubmitNoteLinearLayout extends LinearLayout{
	private int taskType;
	private String taskText;

	public SubmitNoteLinearLayout(Context context) {
		super(context);
	}

	public SubmitNoteLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 设置
	 * @param type
	 * @param taskText
	 */
	public void setTaskInfo(int type, String taskText){
		this.taskType = type;
		this.taskText = taskText;
	}
	
	/**
	 * 返回 ContentBlock
	 * 
	 * @return
	 */
	public ContentBlock getSubmitTaskItem(){
		int childCount = getChildCount();
		
		ContentBlock item = new ContentBlock();
		item.setOrder(taskType);
		item.setText(taskText);
		
		// With no children the block is returned without calling setItems.
		if(childCount > 0){
			ArrayList<ContentItem> items = new ArrayList<ContentItem>();
			for(int i = 0; i < childCount; i++){
				// Every child must implement SubmitNoteProvider, or the cast throws
				// ClassCastException; items keep the children's layout order.
				items.add(((SubmitNoteProvider)this.getChildAt(i)).getSubmitNote());
			}
			item.setItems(items);
		}
		
		return item;
	}
}
