package com.dordavio.chaoshi.app.okhttp.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to another domain (scheme, host and port), keeping its path and query.
 * Nothing in the app says what the flag selects, so it changes nothing here.
 */
public class ParamInterceptor implements Interceptor {
    private final HttpUrl domain;

    public ParamInterceptor(String domain, boolean flag) {
        this.domain = HttpUrl.get(domain);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
