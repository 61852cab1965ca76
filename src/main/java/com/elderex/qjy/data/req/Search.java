/*
 * Search request posted to the common endpoint with errorPolicy CacheSwitch.YES; getMethodName
 * returns "search", isGzip reports true, and the setters fill keyword, page index, count and
 * content type.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheSwitch;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://api.example/isc/json/common", method = HttpMethod.POST, errorPolicy = CacheSwitch.YES)
public class Search extends KfRequest {
    private String keyword = "";
    private int pageIndex;
    private int count;
    /**
     * Has no initializer, so unlike keyword it stays null until setContentType is called.
     */
    private String contentType;

    @Override
    public String getMethodName() {
        return "search";
    }

    @Override
    public boolean isGzip() {
        return true;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
