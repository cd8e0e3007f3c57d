package com.zsxf.framework.request;

/** Replaces the maker's client library (com.zsxf.framework): the backend address and checks shared by the requests. */
final class Api {
    static final String BASE = "http://api.example:8088/api/";

    private Api() {
    }

    /** A null parameter is sent as "". */
    static String s(String value) {
        return value == null ? "" : value;
    }

    static void need(String value, String message) throws Exception {
        if (value == null || value.isEmpty()) {
            throw new Exception(message);
        }
    }
}
