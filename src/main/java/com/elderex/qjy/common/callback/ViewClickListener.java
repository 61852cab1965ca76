/*
 * Callback with separate handlers for primary and secondary view clicks.
 */
package com.elderex.qjy.common.callback;

import android.view.View;

public interface ViewClickListener {
    void onPrimaryClick(View view);
    void onSecondaryClick(View view);
}
