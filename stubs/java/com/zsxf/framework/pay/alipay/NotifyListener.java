package com.zsxf.framework.pay.alipay;

/** Replaces the maker's client library (com.zsxf.framework): the payment result listener of the billing stand-in. */
public interface NotifyListener {
    void success(Object object);

    void error(Object object);
}
