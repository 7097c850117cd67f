package com.dordavio.chaoshi.app.okhttp.request;

import java.util.Map;

import okhttp3.Request;

/** PATCH, PUT or DELETE with the params as a form body. */
public class MethodRequest extends BaseRequest<MethodRequest> {
    private final String method;

    public MethodRequest(String method) {
        this.method = method;
    }

    public MethodRequest setHeaders(Map<String, String> headers) {
        return headers(headers);
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        return builder.url(url).method(method, formBody());
    }
}
