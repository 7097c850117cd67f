/*
 * OkHttp interceptor that sets the User-Agent header of every request to the device's
 * brand/model/release, replacing any existing value, then passes the request down the chain.
 */
package com.dordavio.chaoshi.app.network;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER = "User-Agent";


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        return chain.proceed(chain.request().newBuilder()
                .header(USER_AGENT_HEADER, getUserAgent())
                .build());
    }
    private String getUserAgent(){
        // Characters outside printable ASCII (0x20 to 0x7E) become "?", because OkHttp rejects
        // header values with non-ASCII characters; for example, an accented letter in a model name
        // would otherwise fail the request.
        return (Build.BRAND+"/"+Build.MODEL+"/"+Build.VERSION.RELEASE).replaceAll("[^\\x20-\\x7E]", "?");
    }

}
