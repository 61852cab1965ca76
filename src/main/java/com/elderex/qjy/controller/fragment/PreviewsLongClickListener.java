/*
 * Long-press handler on the preview that opens the fragment's save-image dialog.
 */
package com.elderex.qjy.controller.fragment;

import android.view.View;

class PreviewsLongClickListener implements View.OnLongClickListener {
    final PreviewsImageFragment fragment;

    PreviewsLongClickListener(PreviewsImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSaveDialog();
        // Returning false reports the long click as not consumed, so the framework keeps treating
        // the event as unhandled.
        return false;
    }
}
