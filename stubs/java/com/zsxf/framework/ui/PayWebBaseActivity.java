package com.zsxf.framework.ui;

/**
 * Web STAND-IN for the maker's client library (com.zsxf.framework) web payment screen: shows the "title"
 * extra over a WebView on the "url" extra; nothing is paid here (appId, outTradeNo, domain, requestCode and
 * resultKey are passed but unused).
 */
public class PayWebBaseActivity extends BaseWebViewActivity {
}
