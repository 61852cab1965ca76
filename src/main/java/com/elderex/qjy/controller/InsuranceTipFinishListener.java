/*
 * Click listener that calls finish() on the InsuranceTipDialogAct it was built with, whichever
 * view was clicked.
 */
package com.elderex.qjy.controller;

import android.view.View;

class InsuranceTipFinishListener implements View.OnClickListener {
    final InsuranceTipDialogAct activity;

    InsuranceTipFinishListener(InsuranceTipDialogAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
