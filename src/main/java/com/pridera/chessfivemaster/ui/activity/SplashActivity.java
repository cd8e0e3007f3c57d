/*
 * Startup screen that shows a YsDialog first and initializes app services only after its success
 * callback; its error callback exits the app. Initialization then sends a batch of remote config
 * lookups, each storing its result in SharedPreferences under its own key, followed by the
 * ad-switch lookup that decides the next step. When the ad switch is "0", a start ad is placed in
 * the splash container; any other value, any error or any failed reply opens MainActivity after
 * 500 ms and finishes. The setConfig lookups are not awaited, so MainActivity can open before all
 * their values are stored.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.pridera.chessfivemaster.App;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.config.InitUmConfig;
import com.pridera.chessfivemaster.system.DeviceUuidFactory;
import com.pridera.chessfivemaster.utils.PlatFormAdUtil;
import com.pridera.chessfivemaster.utils.ResponseUtils;
import com.pridera.chessfivemaster.utils.StatusBarUtil;
import com.pridera.chessfivemaster.view.YsDialog;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.util.EmptyUtils;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {
    /**
     * Receives the start ad; toMainActivity empties it before finishing.
     */
    private FrameLayout mSplashContainer;
    /**
     * Hidden only when the start ad is shown, so the ad can take its place.
     */
    private LinearLayout start_app_logo;
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //初始化透明状态栏
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        start_app_logo = findViewById(R.id.start_app_logo);
        // No service setup or network call happens until the dialog reports success.
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    /***
     * 三方平台初始化
     */
    private void initData() {
        App.initConfig();
        InitUmConfig.init(this);
        //游戏开关
        setConfig("app.game.switch");
        //充值页面相关设置
        setConfig("app.vip.pop");
        setConfig("app.vip.switch");
        //QQ,WX群相关配置
        setConfig("app.qq.group.switch");
        setConfig("app.wx.group.switch");
        setConfig("app.frequently.switch");
        setConfig("app.filing.switch");
        setConfig("app.vip.service.protocol");
        setConfig("app.renewal.agreement");
        setConfig("app.ending.game");
        //广告开关
        getConfigData("app.ad.switch");
    }

    /**
     * The device number is the stored aoid when it is non-empty, and the device UUID otherwise. A
     * successful reply stores the first item's configValue under key, or "-1" when the data list
     * is missing or empty. For example, key "app.filing.switch" with one item whose value is "X"
     * stores "X", and an empty list stores "-1". A failed reply, an error or a thrown exception
     * stores nothing, so the previous value stays.
     */
    private void setConfig(String key) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("chess5");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.1.9");
            reqConfig.setKeyword(key);
            String deviceId = String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app.aoid");
            reqConfig.setDeviceNo(StringUtils.isEmpty(aoid) ? deviceId : aoid);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        String configValue = "-1";
                        boolean hasData = configBean != null && configBean.getData() != null && configBean.getData().size() > 0;
                        if (hasData) {
                            configValue = configBean.getData().get(0).getConfigValue();
                        }
                        // Only this key also saves the item's remark, under html_url, and only
                        // when data exists.
                        if (hasData && key.equals("app.frequently.switch")) {
                            SPUtils.getInstance().put("html_url", configBean.getData().get(0).getRemark());
                        }
                        SPUtils.getInstance().put(key, configValue);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告配置数据
     */
    private void getConfigData(String key) {

        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("chess5");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.1.9");
            reqConfig.setKeyword(key);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        Log.d(TAG, result);
                        ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
                        String adSwitch = "-1";
                        String adType = "csjad";
                        String payType = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            adSwitch = configBean.getData().get(0).getConfigValue();
                            String configAdType = configBean.getData().get(0).getAdType();
                            payType = configBean.getData().get(0).getPayType();
                            if (!EmptyUtils.isEmpty(configAdType)) {
                                adType = configAdType;
                            }
                        }
                        SPUtils.getInstance().put("app.ad.switch", adSwitch);
                        SPUtils.getInstance().put("app.ad.type", adType);
                        SPUtils.getInstance().put("app.pay.switch", payType);
                        Log.e(TAG, "getAppAdSwitch result=========== " + adSwitch);
                        Log.e(TAG, "payType result=========== " + payType);
                        // On this path this activity neither navigates nor finishes itself.
                        if ("0".equals(adSwitch)) {
                            start_app_logo.setVisibility(View.GONE);
                            PlatFormAdUtil.getStartAd(SplashActivity.this, mSplashContainer);
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            goToMainActivity();
        }
    }

    /**
     * The 500 ms delay is posted on a Handler bound to the calling thread's looper.
     */
    private void goToMainActivity() {
        new Handler().postDelayed(SplashActivity.this::toMainActivity, 500);
    }

    /**
     * 进入主页面
     */
    private void toMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        mSplashContainer.removeAllViews();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 权限申请相关代码
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
            finish();
        }
    }

    /**
     * Returns false at the first denied result; an empty array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
