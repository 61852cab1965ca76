/*
 * A second click listener that likewise calls finish() on its InsuranceTipDialogAct, ignoring the
 * clicked view.
 */
package com.elderex.qjy.controller;

import android.view.View;

class InsuranceTipFinishListenerAlt implements View.OnClickListener {
    final InsuranceTipDialogAct activity;

    InsuranceTipFinishListenerAlt(InsuranceTipDialogAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
