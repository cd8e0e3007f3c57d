package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

/** Replaces the maker's client library (com.zsxf.framework): reads the products of a product code (api/product/list). */
public class RequestGetProductInfo {

    public static void getData(ReqRechageBean req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        OkHttpUtils.get().url(Api.BASE + "product/list")
                .addParams("app_id", req.getAppId())
                .addParams("product_code", Api.s(req.getProductCode()))
                .build().execute(callback);
    }
}
