package com.zsxf.framework.bean.req;

/** Replaces the maker's client library (com.zsxf.framework): product list request. */
public class ReqRechageBean {
    private String appId;
    private String productCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
