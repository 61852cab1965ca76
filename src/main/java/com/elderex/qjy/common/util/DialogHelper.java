/*
 * Shows an error's cause text in a confirm dialog with a single button labelled 确定.
 */
package com.elderex.qjy.common.util;

import android.content.Context;

import com.elderex.qjy.common.dialog.DialogFactory;

import net.melbevia.http.response.ErrorBean;

public class DialogHelper {

    public static void showAlert(Context context, ErrorBean error) {
        error.getCode();
        DialogFactory.showConfirmDialog(context, error.getCause(), "确定");
    }
}
