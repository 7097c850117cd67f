package com.dordavio.chaoshi.app.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HttpManager parses the response on OkHttp's thread, then calls onResponse or onError, and
 * always onAfter, on the main thread.
 */
public abstract class ResultCallback<T> {

    public static final ResultCallback DEFAULT_CALLBACK = new ResultCallback<Object>() {
        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onError(int code, Call call, Exception e) {
        }

        @Override
        public void onResponse(int code, Object result) {
        }
    };

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(int code, Call call, Exception e);

    public abstract void onResponse(int code, T result);

    public void onAfter() {
    }
}
