package com.pridera.chessfivemaster.ui.activity;

import com.zsxf.framework.ui.BaseWebViewActivity;

/**
 * 网页：打开 "url"，或后台配置 "configKey" 对应的地址，标题为 "title"
 */
public class WebViewActivity extends BaseWebViewActivity {
}
