package com.elderex.qjy.controller;

import android.view.View;

/**
 * Any click hands control to confirmCrop on the cropper activity.
 */
class OiCropperConfirmListener implements View.OnClickListener {
    final OiCropperImageAct activity;

    OiCropperConfirmListener(OiCropperImageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmCrop();
    }
}
