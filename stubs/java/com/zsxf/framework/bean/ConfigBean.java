package com.zsxf.framework.bean;

import java.util.List;

/** Replaces the maker's client library (com.zsxf.framework): a config answer (api/config/get). */
public class ConfigBean extends RespCommon {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String configValue;
        private String remark;
        private String adType;
        private String payType;

        public String getConfigValue() {
            return configValue;
        }

        public String getRemark() {
            return remark;
        }

        public String getAdType() {
            return adType;
        }

        public String getPayType() {
            return payType;
        }
    }
}
