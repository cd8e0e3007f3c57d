/*
 * Wraps the client library's login. toLogin opens its login screen for a result. getUserInfo sends
 * the saved token with the app id and, on a "0" code, copies name, type, expiry and avatar into
 * ResponseUtils storage and stamps the update time before calling success. Network errors,
 * non-success codes and exceptions thrown while sending go to error without touching stored data.
 */
package com.pridera.chessfivemaster.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;

import okhttp3.Call;

/**
 * 登录与用户信息
 */
public class LoginUtil {

    public static final int REQUEST_LOGIN = 2457;

    public interface DataInfoListener {
        void success(RespUserInfoBean.UserInfo data);

        void error(String errorMsg);
    }

    /**
     * 按保存的 token 获取用户信息并保存
     */
    public static void getUserInfo(DataInfoListener listener) {
        ReqUser reqUser = new ReqUser();
        reqUser.setAppId(CommonUtils.getMyAppId());
        reqUser.setToken(ResponseUtils.getUserToken());
        try {
            RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.error(e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // The text passed to error is the whole unwrapped response, not a single
                    // message field.
                    if (!ResponseUtils.isSuccess(realResponse)) {
                        listener.error(realResponse);
                        return;
                    }
                    RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(realResponse, RespUserInfoBean.class).getData();
                    // Values are stored before success, so a listener that reads ResponseUtils,
                    // such as isVipUser or getExpiresDate, already sees the new data.
                    ResponseUtils.setUserName(userInfo.getUserName());
                    ResponseUtils.setUserType(userInfo.getUserType());
                    ResponseUtils.setExpiresDate(userInfo.getEndDate());
                    ResponseUtils.setUserAvatar(userInfo.getAvatar());
                    ResponseUtils.setUserDataUpdate();
                    listener.success(userInfo);
                }
            });
        } catch (Exception e) {
            // This only catches what is thrown while building or sending the request. Exceptions
            // raised inside the callbacks do not reach it.
            listener.error(e.getMessage());
        }
    }

    /**
     * 打开登录页，结果由 activity 的 onActivityResult 接收 (token 在 "resultKey" 中)
     */
    public static void toLogin(Activity activity, Bundle options) {
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", CommonUtils.getMyAppId());
        intent.putExtra("requestCode", REQUEST_LOGIN);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.1.9");
        // Falls back to a fixed default channel when no app_channel_no is stored.
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        intent.putExtra("platform", "android");
        // REQUEST_LOGIN is passed both as an extra and as the request code, so the caller's
        // onActivityResult can match the result.
        activity.startActivityForResult(intent, REQUEST_LOGIN, options);
    }
}
