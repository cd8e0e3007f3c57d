/*
 * Initializes the app's shared services in stages. onCreate sets up the utility library, and
 * initConfig later installs the log adapter and the global OkHttp client with 10-second connect
 * and read timeouts. exitAPP closes every activity, clears the static instance and ends the
 * process.
 */
package com.pridera.chessfivemaster;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口
 */
public class App extends Application {

    /**
     * 前台的主页面，由 MainActivity 设置
     */
    public static Activity instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // 库的 ContentProvider 不会合并进清单，这里代为初始化
        Utils.init(this);
    }

    /**
     * 同意隐私政策后初始化日志和网络
     */
    public static void initConfig() {
        // Clearing first means a repeated call replaces the adapter rather than adding a second
        // one that would print every log line twice.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
    }

    /**
     * 退出应用：关闭打开的页面并结束进程
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        instance = null;
        // Killing our own pid ends the process right here, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
