package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

/** Replaces the maker's client library (com.zsxf.framework): reads the signed-in user (api/user/info). */
public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        Api.need(req.getToken(), "token不能为空");
        OkHttpUtils.get().url(Api.BASE + "user/info")
                .addParams("app_id", req.getAppId())
                .addHeader("token", req.getToken())
                .build().execute(callback);
    }
}
