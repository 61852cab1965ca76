/*
 * Text editing screen. onCreate sets the layout and then runs initViews, bindListeners and
 * loadContent in that order. loadContent fills the EditText from the "text_edit_content" extra and
 * can replace the title with the "text_edit_content_hint" extra.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.elderex.qjy.R;

public class TextEditerAct extends Activity {

    private TextView cancelButton;
    private TextView titleText;
    private TextView saveButton;
    /**
     * Package-private, unlike the other views, and assigned in initViews.
     */
    EditText editText;

    private String content;
    private String hint;


    protected void initViews() {
        this.cancelButton = (TextView) this.findViewById(R.id.title_bar_back);
        this.titleText = (TextView) this.findViewById(R.id.title_bar_title);
        this.saveButton = (TextView) this.findViewById(R.id.title_bar_right_button);
        this.editText= (EditText) this.findViewById(R.id.edit_editer_context);
    }

    protected void bindListeners(){
        this.cancelButton.setText("取消");
        this.cancelButton.setOnClickListener(new TextEditerCloseClickListener(this));
        this.saveButton.setText("保存");
        this.saveButton.setOnClickListener(new TextEditerConfirmClickListener(this));
        this.titleText.setText("编辑文本");

    }

    protected void loadContent(){
        Intent intent = getIntent();
        this.content = intent.getStringExtra("text_edit_content");
        this.hint = intent.getStringExtra("text_edit_content_hint");
        this.editText.setText(content);
        // Moves the cursor to the end only when there is text; for "abc", the selection is placed
        // at 3.
        if(!TextUtils.isEmpty(content)){
            this.editText.setSelection(this.editText.getText().length());
        }
        // a supplied hint replaces the default title
        if(!TextUtils.isEmpty(hint)) {
            this.titleText.setText(hint);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_text_editer);
        initViews();
        // Must run before loadContent, otherwise this default title would overwrite a supplied
        // hint.
        bindListeners();
        loadContent();
    }
}
