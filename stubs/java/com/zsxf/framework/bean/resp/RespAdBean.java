package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.RespCommon;

/** Replaces the maker's client library (com.zsxf.framework): ad slot answer. */
public class RespAdBean extends RespCommon {
    private AdBean data;

    public AdBean getData() {
        return data;
    }
}
