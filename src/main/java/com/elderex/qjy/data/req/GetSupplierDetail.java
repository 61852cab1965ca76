/*
 * Sends a single supplierId to the "querySupplier" method with the default gzip "false" header.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

/**
 *  获取商家详细内容
 */
@HttpRequest(url = "http://www.service.example/isc/json/activity", method = HttpMethod.POST)
public class GetSupplierDetail extends KfRequest {
    /**
     * Stays 0 unless setSupplierId is called.
     */
    private int supplierId;

    @Override
    public String getMethodName() {
        return "querySupplier";
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }
}
