package com.zsxf.framework.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

/**
 * Web STAND-IN for the maker's client library (com.zsxf.framework) web page screen: the "title" extra over a
 * WebView that loads the "url" extra or, given "configKey", the URL that the backend's config holds for it.
 */
public class BaseWebViewActivity extends AppCompatActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        String configKey = getIntent().getStringExtra("configKey");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(configKey)) {
            loadConfigUrl(configKey);
        }
    }

    private void loadConfigUrl(String configKey) {
        String appId = getIntent().getStringExtra("appId");
        ReqConfig req = new ReqConfig();
        // The library's own app id is unknown here; the package name stands in when no "appId" extra is given.
        req.setAppId(TextUtils.isEmpty(appId) ? getPackageName() : appId);
        req.setChannelNumber(getIntent().getStringExtra("channelNo"));
        req.setAppCode(getIntent().getStringExtra("appVersion"));
        req.setKeyword(configKey);
        try {
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    ConfigBean bean = new Gson().fromJson(response, ConfigBean.class);
                    if (bean != null && "0".equals(bean.getCode()) && bean.getData() != null && !bean.getData().isEmpty()
                            && !TextUtils.isEmpty(bean.getData().get(0).getConfigValue())) {
                        webView.loadUrl(bean.getData().get(0).getConfigValue());
                    } else {
                        failed();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    failed();
                }
            });
        } catch (Exception e) {
            failed();
        }
    }

    private void failed() {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
