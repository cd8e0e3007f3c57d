package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

/** Replaces the maker's client library (com.zsxf.framework): reads one page of a video category (api/video/list). */
public class RequestGetVideo {

    public static void getData(ReqVideoBean req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        OkHttpUtils.get().url(Api.BASE + "video/list")
                .addParams("category_id", Api.s(req.getCategoryId()))
                .addParams("app_id", req.getAppId())
                .addParams("page_size", Api.s(req.getPageSize()))
                .addParams("page_index", Api.s(req.getPageIndex()))
                .addParams("order_by", Api.s(req.getOrderBy()))
                .build().execute(callback);
    }
}
