package com.dordavio.chaoshi.app.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the response body on as text. For an HTTP error, onError's exception message is the body.
 */
public abstract class HttpCallback extends ResultCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
