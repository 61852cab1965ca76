package com.elderex.qjy.controller;

import android.view.View;

class TaskCompleteClickListener implements View.OnClickListener{
    final ActivityTaskCompleteItemAct activity;

    TaskCompleteClickListener(ActivityTaskCompleteItemAct act){
        this.activity = act;
    }
    /**
     * Every click calls endEditing with true. No other state is passed.
     */
    @Override
    public void onClick(View v) {
        this.activity.endEditing(true);
    }
}
