package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.RespCommon;

import java.util.List;

/** Replaces the maker's client library (com.zsxf.framework): video list answer. */
public class RespVideoBean extends RespCommon {
    private String total;
    private List<VideoInfoBean> rows;

    public String getTotal() {
        return total;
    }

    public List<VideoInfoBean> getRows() {
        return rows;
    }
}
