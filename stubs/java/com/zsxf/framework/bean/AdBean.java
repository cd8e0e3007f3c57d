package com.zsxf.framework.bean;

import java.util.List;

/** Replaces the maker's client library (com.zsxf.framework): an ad slot. */
public class AdBean {
    private String itemsId;
    private List<AdMaterialBean> dataList;

    public String getItemsId() {
        return itemsId;
    }

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }
}
