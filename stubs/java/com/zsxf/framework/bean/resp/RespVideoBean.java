package com.zsxf.framework.bean.resp;

import java.util.List;
import com.zsxf.framework.bean.VideoInfoBean;

/** Replaces the maker's client library (com.zsxf.framework): video list answer. */
public class RespVideoBean {
    private String code;
    private String msg;
    private String total;
    private List<VideoInfoBean> rows;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<VideoInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoInfoBean> rows) {
        this.rows = rows;
    }
}
