/*
 * Receives true when a touch begins on the banner and false when it ends.
 */
package com.elderex.qjy.common.widget.banner;

public interface OnTouchStateListener {
    void onTouch(boolean touching);
}
