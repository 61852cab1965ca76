/*
 * Wraps an inflated layout holding a TextView and an EditText as one text block of a note.
 * getSubmitNote turns the TextView's current text into a ContentItem of type "text" for the parent
 * container. Touch events on this view are routed to a GestureDetector built in initViews, with
 * single-tap and double-tap listeners that receive this view.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.SubmitNoteProvider;
import com.elderex.qjy.common.callback.ViewClickListener;
import com.elderex.qjy.data.ContentItem;

/**
 * 用于编辑帖子的文本框
 * 
 *
 */
public class SubmitNoteTextView extends RelativeLayout implements SubmitNoteProvider{
	private EditText editText;
	private TextView textView;

	/**
	 * 文本框点击事件
	 */
	ViewClickListener customClickListener;
	
	private GestureDetector gestureDetector = null;
	/**
	 * Both listeners are created during field initialization, which runs before any constructor
	 * body, so they already exist when initViews hands them to the GestureDetector.
	 */
	private GestureDetector.OnGestureListener gestureListener = new TextGestureListener(this);
	private GestureDetector.OnDoubleTapListener doubleTapListener = new TextDoubleTapListener(this);

	public SubmitNoteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}

	public SubmitNoteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}

	public SubmitNoteTextView(Context context) {
		super(context);
		
		initViews();
	}

	/**
	 * 初始化控件引用、绑定事件等操作
	 */
	private void initViews() {
		// Inflating with this as root attaches the layout's views to this RelativeLayout, so the
		// lookups below search its children.
		View view = View.inflate(getContext(), R.layout.submit_note_text_view, this);
		textView = (TextView) view.findViewById(R.id.submit_note_text_view);
		editText = (EditText) view.findViewById(R.id.submit_note_edit_text_view);
		
		gestureDetector = new GestureDetector(this.getContext(), gestureListener);
		gestureDetector.setOnDoubleTapListener(doubleTapListener);
	}

	/**
	 * 获取编辑框
	 * @return
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * 组装成 ContentItem，返回数据
	 */
	@Override
	public ContentItem getSubmitNote() {
		ContentItem submitNote = new ContentItem();
		submitNote.setType("text");
		// The text comes from the TextView, the same source getText returns, not from the
		// EditText.
		submitNote.setText(textView.getText().toString());
		return submitNote;
	}

	
	/**
	 * 获取文本内容
	 * @return
	 */
	public String getText(){
		return textView.getText().toString();
	}
	
	/**
	 * 获取文本控件引用
	 * @return
	 */
	public TextView getTextView(){
		return this.textView;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's return value alone decides whether this view consumes the event;
		// super.onTouchEvent is not called.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 绑定点击事件
	 * @param listener
	 */
	public void setOnCustomClickListener(ViewClickListener listener){
		this.customClickListener = listener;
	}

	/**
	 * 设置文本内容
	 * @param text
	 */
	public void setText(String text){
		this.textView.setText(text);
	}
}
