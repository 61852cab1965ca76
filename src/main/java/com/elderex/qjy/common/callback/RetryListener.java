/*
 * Callback that reports the list position where a retry was requested.
 */
package com.elderex.qjy.common.callback;

public interface RetryListener {
    void onRetry(int position);
}
