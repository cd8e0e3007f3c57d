package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

import okhttp3.Call;

/**
 * Billing STAND-IN for the maker's client library (com.zsxf.framework) Alipay payment: no payment SDK is
 * involved; every payment answers unpaid (listener.error) unless a test called answerPaidForTests(true).
 */
public class AlipayUtils {
    private static boolean answerPaid = false;

    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    /** Only a test's own call makes payments answer paid. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        final boolean paid = answerPaid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.success(order);
            } else {
                listener.error("支付未完成");
            }
        });
    }

    /** Tells the backend about a paid order (fire and forget). */
    public static void notifyOrder(String prepayId) {
        OkHttpUtils.get().url("http://api.example:8088/api/order/notify")
                .addParams("prepay_id", prepayId == null ? "" : prepayId)
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
