/*
 * Relays the dialog's cancel event to DownloadDialog.cancelDownload, so cancelling the dialog also
 * cancels its download task.
 */
package com.download.sdk.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DownloadDialog dialog;

    DialogCancelListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.cancelDownload();
    }
}
