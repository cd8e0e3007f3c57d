package com.zsxf.framework.bean;

import java.util.List;

/** Replaces the maker's client library (com.zsxf.framework): an ad slot. */
public class AdBean {
    private String itemsId;
    private List<AdMaterialBean> dataList;

    public String getItemsId() {
        return itemsId;
    }

    public void setItemsId(String itemsId) {
        this.itemsId = itemsId;
    }

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<AdMaterialBean> dataList) {
        this.dataList = dataList;
    }
}
