package com.zsxf.framework.bean;

/** Replaces the maker's client library (com.zsxf.framework): the answer body is plain JSON, so it is returned as is. */
public class ResponseBaseUtils {
    public static String getRealResponse(String response) {
        return response;
    }
}
