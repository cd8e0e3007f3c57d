package com.zsxf.framework.bean;

/** Replaces the maker's client library (com.zsxf.framework): one ad material. */
public class AdMaterialBean {
    private String coverImage;

    public String getCoverImage() {
        return coverImage;
    }
}
