package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqGetAdListBean;

/** Replaces the maker's client library (com.zsxf.framework): reads an ad slot by code (api/ad/list). */
public class RequestGetAdList {

    public static void getData(ReqGetAdListBean req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        OkHttpUtils.get().url(Api.BASE + "ad/list")
                .addParams("code", Api.s(req.getCode()))
                .addParams("app_id", req.getAppId())
                .build().execute(callback);
    }
}
