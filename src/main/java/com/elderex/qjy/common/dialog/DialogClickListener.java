/*
 * Callback that receives the dialog whose view was tapped, so the handler can dismiss it, as
 * DismissDialogListener does.
 */
package com.elderex.qjy.common.dialog;

import android.app.Dialog;

/** Dialog按钮的点击事件接口 */
public interface DialogClickListener {

	public void onClick(Dialog dialog);
}
