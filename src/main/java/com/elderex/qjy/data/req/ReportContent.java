/*
 * Sends cid, type, contentType, reason and rid to the "report" method on the user endpoint; it
 * shares cid, type and contentType with PraiseContent and adds a reason and an rid.
 */
package com.elderex.qjy.data.req;

import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.HttpMethod;

@HttpRequest(url = "http://www.service.example/isc/json/user", method = HttpMethod.POST)
public class ReportContent extends KfRequest {

    private int cid;
    private String type = "";
    private String contentType = "";
    /**
     * Starts as "" like type and contentType, so getReason returns "" if setReason is never
     * called.
     */
    private String reason = "";
    /**
     * Is 0 until setRid runs, as is cid.
     */
    private int rid;

    public int getCid() {
        return cid;
    }

    public String getContentType() {
        return contentType;
    }

    public String getReason() {
        return reason;
    }

    public int getRid() {
        return rid;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getMethodName() {
        return "report";
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }

}
