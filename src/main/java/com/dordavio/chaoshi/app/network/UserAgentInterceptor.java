package com.dordavio.chaoshi.app.network;

import android.os.Build;

import d.ae;
import d.w;

import java.io.IOException;

/**
 * Adds a User-Agent header to every request that passes through this interceptor.
 */
public class UserAgentInterceptor implements w {
    private static final String USER_AGENT_HEADER = "User-Agent";


    @Override
    public ae a(w.a_2 chain) throws IOException {

        return chain.a(chain.a().f()
                .b(USER_AGENT_HEADER, getUserAgent())
                .d());
    }
    private String getUserAgent(){
        // Three slash-separated parts: device brand, model and OS release.
        return Build.BRAND+"/"+Build.MODEL+"/"+Build.VERSION.RELEASE;
    }

}
