package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

/** Replaces the maker's client library (com.zsxf.framework): creates an order for a product (api/order/create). */
public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean req, StringCallback callback) throws Exception {
        Api.need(req.getAppId(), "appId不能为空");
        Api.need(req.getToken(), "token不能为空");
        OkHttpUtils.get().url(Api.BASE + "order/create")
                .addParams("pay_type", String.valueOf(req.getPayType()))
                .addParams("app_id", req.getAppId())
                .addParams("channel_no", Api.s(req.getChannelNumber()))
                .addParams("product_id", Api.s(req.getProductId()))
                .addHeader("token", req.getToken())
                .build().execute(callback);
    }
}
