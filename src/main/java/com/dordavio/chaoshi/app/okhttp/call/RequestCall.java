/*
 * Wraps one OkHttp Request and creates its Call lazily on HttpManager's shared client. execute
 * passes this object and a callback to HttpManager.enqueue.
 */
package com.dordavio.chaoshi.app.okhttp.call;

import com.dordavio.chaoshi.app.okhttp.HttpManager;
import com.dordavio.chaoshi.app.okhttp.callback.ResultCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One built request, ready to run on HttpManager's client.
 */
public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        // The Call is built once and reused, so later getCall calls return the same Call, which
        // OkHttp lets run only once.
        if (call == null) {
            call = HttpManager.getInstance().getClient().newCall(request);
        }
        return call;
    }

    public Call execute(ResultCallback callback) {
        HttpManager.getInstance().enqueue(this, callback);
        return call;
    }
}
