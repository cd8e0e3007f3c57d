/*
 * Plain holder filled by Gson from the ending JSON. It has no setters, and any field whose key is
 * missing stays null.
 */
package com.pridera.chessfivemaster.ui.cj;

/**
 * 残局条目：名称、局面 (FEN) 或下级列表文件名
 */
public class ItemBean {

    private String name;
    private String content;
    private String subFileName;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getSubFileName() {
        return subFileName;
    }
}
