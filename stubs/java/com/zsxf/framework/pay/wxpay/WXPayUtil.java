package com.zsxf.framework.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

/**
 * Billing STAND-IN for the maker's client library (com.zsxf.framework) WeChat payment: no WeChat SDK is
 * involved; every payment answers unpaid with a "支付失败" toast.
 */
public class WXPayUtil {
    private static Context appContext;

    public static void registerApp(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
        if (appContext != null) {
            Toast.makeText(appContext, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
