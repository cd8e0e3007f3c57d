/*
 * Tests the launch screen. On first launch a privacy dialog appears. Its links open web pages by
 * config key, agreeing fetches the remote config into SPUtils and opens the main screen, and
 * disagreeing kills the process. Later launches skip the dialog because consent is stored. A
 * backend that refuses or is down must still lead to the main screen.
 */
package com.pridera.chessfivemaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.pridera.chessfivemaster.AppTestSupport;
import com.pridera.chessfivemaster.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** 启动页: 隐私弹窗、配置拉取、进入主页 */
public class SplashActivityTest extends AppTestSupport {

    /** 打开启动页, 可选点击隐私弹窗的按钮, 等到它打开主页 */
    private static SplashActivity start(boolean agree) {
        // Agreeing must come after launch, because the dialog is created by the activity.
        SplashActivity splash = launch(SplashActivity.class, null);
        if (agree) {
            touch(ShadowDialog.getLatestDialog().findViewById(R.id.ys_agree));
        }
        return splash;
    }

    private static Intent waitMain(SplashActivity splash) {
        Intent[] next = new Intent[1];
        // The started intent is caught inside the polling lambda through a one-slot array.
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash must also finish itself, so back from the main screen does not return to it.
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void consentFetchesConfigAndOpensMainThenIsRemembered() {
        SplashActivity splash = launch(SplashActivity.class, null);
        // Reaches the dialog's root view from its agree button, so that all three touches below go
        // to the same dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.ys_agree).getRootView();
        touch(dialog.findViewById(R.id.ys_privacy));
        assertEquals("app.privacy.url", nextStarted(splash).getStringExtra("configKey"));
        touch(dialog.findViewById(R.id.ys_protocol));
        Intent page = nextStarted(splash);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("app.protocol.url", page.getStringExtra("configKey"));
        touch(dialog.findViewById(R.id.ys_agree));
        waitMain(splash);
        SPUtils sp = SPUtils.getInstance();
        // The config is stored asynchronously and may land after the main screen opens, so the
        // test waits for two of its keys first.
        waitFor(() -> sp.contains("app.game.switch") && sp.contains("html_url"));
        assertEquals("0", sp.getString("app.game.switch"));
        assertEquals("https://docs.example/doc/faq", sp.getString("html_url"));
        assertEquals("1", sp.getString("app.ad.switch"));
        assertEquals("0", sp.getString("app.pay.switch"));
        assertEquals("Umeng", sp.getString("app_channel_no"));
        // 第二次启动不再弹窗
        waitMain(start(false));
        // Over both launches only one dialog was ever shown: the second launch went straight to
        // the main screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeEndsTheApp() {
        SplashActivity splash = launch(SplashActivity.class, null);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.ys_disagree));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adSwitchOnGoesThroughStartAd() {
        // The config value 0 sends startup through the start ad, which hides the logo. The finally
        // block puts back 1 so later tests get the default config.
        backend.setConfig("app.ad.switch", "0");
        try {
            SplashActivity splash = start(true);
            waitMain(splash);
            assertEquals(View.GONE, splash.findViewById(R.id.start_app_logo).getVisibility());
        } finally {
            backend.setConfig("app.ad.switch", "1");
        }
    }

    @Test
    public void backendRefusingOrDownStillReachesMain() throws Exception {
        // 每个请求都答 HTTP 200, 回复体里是错误码
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"code\":\"1\",\"msg\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            System.setProperty("api.base", "http://127.0.0.1:" + refusing.getAddress().getPort());
            waitMain(start(true));
        } finally {
            // stop(0) shuts the server down at once, even when the wait above fails.
            refusing.stop(0);
        }
        backendDown();
        // start(false), because consent from the previous launch is already stored and no dialog
        // appears.
        waitMain(start(false));
    }
}
