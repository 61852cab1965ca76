package com.elderex.qjy.controller;

import android.view.View;

/**
 * Any click finishes the cropper activity; no crop result is produced on this path.
 */
class OiCropperFinishListener implements View.OnClickListener {
    final OiCropperImageAct activity;

    OiCropperFinishListener(OiCropperImageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
