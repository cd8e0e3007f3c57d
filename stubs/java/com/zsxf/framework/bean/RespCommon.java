package com.zsxf.framework.bean;

/** Replaces the maker's client library (com.zsxf.framework): a bare answer. */
public class RespCommon {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
