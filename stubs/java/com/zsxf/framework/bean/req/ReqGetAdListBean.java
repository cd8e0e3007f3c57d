package com.zsxf.framework.bean.req;

/** Replaces the maker's client library (com.zsxf.framework): ad slot request. */
public class ReqGetAdListBean {
    private String code;
    private String appId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
