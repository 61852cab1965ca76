/*
 * Click listener that asks its OiCropperImageAct to rotate by 90.0F on each click.
 */
package com.elderex.qjy.controller;

import android.view.View;

class OiCropperRotateListener implements View.OnClickListener {
    final OiCropperImageAct activity;

    OiCropperRotateListener(OiCropperImageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rotate(90.0F);
    }
}
