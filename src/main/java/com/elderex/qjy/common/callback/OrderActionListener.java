/*
 * Callbacks for pay clicks and order clicks, each receiving the OrderInfo involved.
 */
package com.elderex.qjy.common.callback;

import com.elderex.qjy.data.res.OrderInfo;

public interface OrderActionListener {
    void onPayClick(OrderInfo orderInfo);
    void onOrderClick(OrderInfo orderInfo);
}
