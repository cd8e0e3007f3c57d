package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.AdBean;

/** Replaces the maker's client library (com.zsxf.framework): ad slot answer. */
public class RespAdBean {
    private String code;
    private String msg;
    private AdBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AdBean getData() {
        return data;
    }

    public void setData(AdBean data) {
        this.data = data;
    }
}
