package com.zsxf.framework.bean.resp;

import java.util.List;
import com.zsxf.framework.bean.RechageBean;

/** Replaces the maker's client library (com.zsxf.framework): product list answer. */
public class RespRechageBean {
    private String code;
    private String msg;
    private List<RechageBean> data;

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

    public List<RechageBean> getData() {
        return data;
    }

    public void setData(List<RechageBean> data) {
        this.data = data;
    }
}
