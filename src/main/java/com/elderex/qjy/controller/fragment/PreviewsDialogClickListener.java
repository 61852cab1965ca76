/*
 * Click handler for the save-image dialog's button: it closes the dialog and then asks the preview
 * fragment to download the image.
 */
package com.elderex.qjy.controller.fragment;

import android.app.AlertDialog;
import android.view.View;

class PreviewsDialogClickListener implements View.OnClickListener {
    final PreviewsImageFragment fragment;
    final AlertDialog dialog;

    PreviewsDialogClickListener(PreviewsImageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the download is requested, so it is already closed when
        // the download starts.
        this.dialog.dismiss();
        fragment.downloadImage();
    }
}
