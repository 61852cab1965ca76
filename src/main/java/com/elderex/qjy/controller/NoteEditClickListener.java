/*
 * Forwards a tap to the owning ActivityTaskCompleteItemAct's showNoteMenu, using the icon and note
 * layout fixed at construction.
 */
package com.elderex.qjy.controller;

import android.view.View;
import android.widget.ImageView;

import com.elderex.qjy.common.widget.SubmitNoteLinearLayout;

class NoteEditClickListener implements View.OnClickListener {

    final ActivityTaskCompleteItemAct activity;
    final ImageView icon;
    final SubmitNoteLinearLayout noteLayout;

    NoteEditClickListener(ActivityTaskCompleteItemAct act, ImageView icon, SubmitNoteLinearLayout noteLayout) {
        activity = act;
        this.icon = icon;
        this.noteLayout = noteLayout;
    }
    @Override
    public void onClick(View v) {
        // The activity is passed as the first argument as well as being the receiver.
        this.activity.showNoteMenu(this.activity, this.icon, this.noteLayout);
    }
}
