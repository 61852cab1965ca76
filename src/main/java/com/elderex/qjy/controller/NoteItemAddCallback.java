/*
 * Implements LinearItemActions for ActivityTaskCompleteItemAct. Each callback either stores a
 * helper object on the activity and then starts the matching step, or removes a child and saves
 * the draft.
 */
package com.elderex.qjy.controller;

import android.widget.LinearLayout;

class NoteItemAddCallback implements LinearItemActions {

    final ActivityTaskCompleteItemAct activity;
    NoteItemAddCallback(ActivityTaskCompleteItemAct act) {
        this.activity = act;
    }
    @Override
    public void insertItem(LinearLayout layout, int index) {
        // The helper is stored on the activity before pickCover runs, so it is in place when the
        // pick step starts. This class passes false here, where NoteItemCallback.removeItem passes
        // true.
        this.activity.imagePicker = new TaskCompleteImageItem(this.activity, layout, index, false);
        this.activity.pickCover();
    }
    @Override
    public void updateItem(LinearLayout layout, int index) {
        // The removal happens before saveDraft, so the saved draft no longer contains the removed
        // child.
        layout.removeViewAt(index);
        this.activity.saveDraft();
    }
    @Override
    public void removeItem(LinearLayout layout, int index) {
        this.activity.editFinisher = new TaskCompleteItemRemover(this.activity, layout, index, true);
        this.activity.addTextNote(layout, index, "", true);
    }
}
