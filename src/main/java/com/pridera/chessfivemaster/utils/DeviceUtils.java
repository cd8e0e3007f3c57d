/*
 * Registers this install with the backend by sending the app id and the persistent device UUID as
 * GET parameters. Both the reply and any error are only logged, so nothing in the app depends on
 * the outcome.
 */
package com.pridera.chessfivemaster.utils;

import android.app.Activity;
import android.util.Log;

import com.pridera.chessfivemaster.system.DeviceUuidFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 设备登记
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static void addDevice(Activity activity) {
        // String.valueOf on the UUID gives its standard hyphenated 36-character text, the same
        // form DeviceUuidFactory stored.
        String deviceNo = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
        OkHttpUtils.get().url("http://api.example:8088/api/device/add")
                .addParams("app_id", CommonUtils.getMyAppId())
                .addParams("device_no", deviceNo)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "addDevice error: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "addDevice: " + response);
                    }
                });
    }
}
