/*
 * A second LinearItemActions implementation for ActivityTaskCompleteItemAct with the roles of
 * NoteItemAddCallback reversed. Here insertItem starts editing an existing SubmitNoteTextView, and
 * removeItem opens the image picker.
 */
package com.elderex.qjy.controller;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.common.widget.SubmitNoteTextView;

class NoteItemCallback implements LinearItemActions {

    final ActivityTaskCompleteItemAct activity;
    NoteItemCallback(ActivityTaskCompleteItemAct act) {
        this.activity = act;
    }
    @Override
    public void insertItem(LinearLayout layout, int index) {
        // The remover is registered before editing begins. The cast below requires the child at
        // index to be a SubmitNoteTextView; any other view type throws ClassCastException.
        this.activity.editFinisher = new TaskCompleteItemRemover(activity, layout, index, false);
        SubmitNoteTextView note = (SubmitNoteTextView)layout.getChildAt(index);
        TextView textView = note.getTextView();
        EditText editText = note.getEditText();
        // Both the display TextView and its EditText go to beginEditing, together with the value
        // 4.
        this.activity.beginEditing(textView, editText, 4);
    }
    @Override
    public void updateItem(LinearLayout layout, int index) {
        layout.removeViewAt(index);
        this.activity.saveDraft();
    }
    @Override
    public void removeItem(LinearLayout layout, int index) {
        // Passes true here, unlike the false used in NoteItemAddCallback.insertItem.
        this.activity.imagePicker = new TaskCompleteImageItem(this.activity, layout, index, true);
        this.activity.pickCover();
    }
}
