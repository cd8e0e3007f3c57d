package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

/** Replaces the maker's client library (com.zsxf.framework): reads one config value by keyword (api/config/get). */
public class RequestConfig {

    public static void getData(ReqConfig req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        OkHttpUtils.get().url(Api.BASE + "config/get")
                .addParams("app_id", req.getAppId())
                .addParams("channel_no", Api.s(req.getChannelNumber()))
                .addParams("app_code", Api.s(req.getAppCode()))
                .addParams("keyword", Api.s(req.getKeyword()))
                .addParams("device_no", Api.s(req.getDeviceNo()))
                .build().execute(callback);
    }
}
