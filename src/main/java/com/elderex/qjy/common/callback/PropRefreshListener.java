/*
 * Callback that delivers a PropDetailInfo for the receiver to refresh with.
 */
package com.elderex.qjy.common.callback;

import com.elderex.qjy.data.res.PropDetailInfo;

public interface PropRefreshListener {
    void onRefreshProp(PropDetailInfo propDetailInfo);
}
