package com.dordavio.chaoshi.app.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StorageInfo;
import com.dordavio.chaoshi.app.okhttp.request.GetRequest;
import com.dordavio.chaoshi.app.okhttp.request.UploadRequest;
import com.dordavio.chaoshi.app.okhttp.request.MethodRequest;
import com.dordavio.chaoshi.app.okhttp.request.FormRequest;
import com.dordavio.chaoshi.app.okhttp.request.PostRequest;
import com.dordavio.chaoshi.app.okhttp.request.MultipartRequest;
import com.dordavio.chaoshi.app.okhttp.callback.ResultCallback;
import com.dordavio.chaoshi.app.okhttp.cookie.store.PersistentCookieStore;
import com.dordavio.chaoshi.app.okhttp.cookie.store.PersistentCookieJar;
import com.dordavio.chaoshi.app.okhttp.interceptor.ParamInterceptor;
import com.dordavio.chaoshi.app.okhttp.call.RequestCall;
import com.dordavio.chaoshi.app.okhttp.log.HttpLog;
import com.dordavio.chaoshi.app.okhttp.https.SslUtils;

import d.ae;
import d.e_2;
import d.n;
import d.z;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds one shared client and a Handler on the main looper. Each setter below assigns a new client
 * built from getClient().A(), so only calls made afterwards see the change.
 */
public class HttpManager {
    public static class Method2 {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";
    }

    /**
     * 10 * 1000 = 10000, in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT = 10 * 1000;
    private static HttpManager instance = null;

    /**
     * Shared request builders. getInstance() rewrites their common headers on each later call, so
     * a new login token reaches them only through getInstance().
     */
    private static GetRequest getRequestBuilder;
    private static PostRequest getRequest;
    private static MethodRequest patchRequest;
    private static MethodRequest deleteRequest;


    private z client;
    private Handler handler;

    public HttpManager(z client) {
        // A null client is replaced by one built with default settings.
        if (client == null) {
            z.a_2 builder = new z.a_2();
            this.client = builder.c();
        } else {
            this.client = client;
        }
        initHandler();
    }

    private void initHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public z buildUnsafeClient() {
        try {
            z.a_2 builder = new z.a_2();
            return builder.c();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //切换域名
    public HttpManager setDomain(String domain) {
        client = getClient().A().a(
                new ParamInterceptor(domain, false)).c();
        return this;
    }

    //切换域名
    public HttpManager setDomainWithFlag(String domain, boolean flag) {
        client = getClient().A().a(
                new ParamInterceptor(domain, flag)).c();
        return this;
    }


    /**
     * Only the first of init() or getInstance() creates the instance, and any later client
     * argument is ignored. init() does not create the shared builders, so after it the getters
     * return a fresh request on every call.
     */
    public static HttpManager init(z client) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    /**
     * Built fresh on every call so the token and device figures are current. When logged out the
     * header is "Bearer " with nothing after it.
     */
    private static Map<String, String> buildCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Cache-Control", "max-age=60");  //60秒
        headers.put("Accept-Language", Locale.getDefault().toString());
        headers.put("Connection", "Keep-Alive");
        headers.put("UA", NetworkUtils.getUserAgent(AppContext.getInstance()));
        headers.put("appversion", NetworkUtils.getAppVersion());
        String token = "";
        if (AppContext.getInstance().isLoggedIn()) {
            token = AppContext.getInstance().loadUser().getToken();
        }
        headers.put("api-version", "v1");
        headers.put("Authorization", "Bearer " + token);
        headers.put("ostype", "2");
        headers.put("isPad", AppContext.getInstance().isTablet() + "");

        //设备开机时间
        headers.put("machineModle", "");
        headers.put("machineModleName", "");
        // Uptime 0 is sent as an empty string.
        headers.put("systemUptime", new NetworkUtils().getSystemUptime() != 0 ? new NetworkUtils().getSystemUptime() + "" : "");
        try {
            // The unit words are swapped for GB or TB before URL-encoding. If this fails the
            // header is simply left out.
            headers.put("memoryFree", URLEncoder.encode(new StorageInfo().getMemorySize(AppContext.getInstance(), false).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("memoryTotal", URLEncoder.encode(new StorageInfo().getMemorySize(AppContext.getInstance(), true).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("diskSpace", URLEncoder.encode(new StorageInfo().getStorageSize(AppContext.getInstance(), true).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("diskspaceFree", URLEncoder.encode(new StorageInfo().getStorageSize(AppContext.getInstance(), false).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * The first call creates the instance and the four shared builders. Later calls only refresh
     * their headers.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(null);

                    if (getRequestBuilder == null) {
                        getRequestBuilder = new GetRequest();
                        getRequestBuilder.headers(buildCommonHeaders());
                    }
                    if (getRequest == null) {
                        getRequest = new PostRequest();
                        getRequest.headers(buildCommonHeaders());
                    }
                    if (patchRequest == null) {
                        patchRequest = new MethodRequest("PATCH");
                        patchRequest.setHeaders(buildCommonHeaders());
                    }
                    if (deleteRequest == null) {
                        deleteRequest = new MethodRequest("DELETE");
                        deleteRequest.setHeaders(buildCommonHeaders());
                    }
                }
            }
        } else {
            //刷新公共请求头
            if (getRequestBuilder != null) {
                getRequestBuilder.headers(buildCommonHeaders());
            }
            if (getRequest != null) {
                getRequest.headers(buildCommonHeaders());
            }
            if (patchRequest != null) {
                patchRequest.setHeaders(buildCommonHeaders());
            }
            if (deleteRequest != null) {
                deleteRequest.setHeaders(buildCommonHeaders());
            }
        }

        return instance;
    }


    public Handler getHandler() {
        return handler;
    }


    public z getClient() {
        return client;
    }

    public GetRequest getGetRequestBuilder() {
        // Without a shared builder a new one comes back on each call, so settings made on it are
        // not kept.
        if (getRequestBuilder == null) {
            return new GetRequest().headers(buildCommonHeaders());
        }
        return getRequestBuilder;
    }

    public static MultipartRequest newUploadRequest() {
        return new MultipartRequest();
    }

    public static FormRequest newFormRequest() {
        return new FormRequest();
    }

    public PostRequest getPostRequest() {
        if (getRequest == null) {
            return new PostRequest().headers(buildCommonHeaders());
        }
        return getRequest;
    }

    public static MethodRequest newPutRequest() {
        return new MethodRequest("PUT");
    }

    public static UploadRequest newSimpleRequest() {
        return new UploadRequest();
    }

    public static MethodRequest getDeleteRequest() {
        if (deleteRequest == null) {
            return new MethodRequest("DELETE").setHeaders(buildCommonHeaders());
        }
        return deleteRequest;
    }

    public static MethodRequest getPatchRequest() {
        if (patchRequest == null) {
            return new MethodRequest("PATCH").setHeaders(buildCommonHeaders());
        }
        return patchRequest;
    }

    public void enqueue(RequestCall requestCall, final ResultCallback callback) {
        // A null callback becomes DEFAULT_CALLBACK. An I/O failure is reported with code -1.
        final ResultCallback resultCallback = callback == null ? ResultCallback.DEFAULT_CALLBACK : callback;
        requestCall.getCall().a(new d.f() {
            @Override
            public void a(final e_2 call, final IOException e) {
                sendFailure(-1, call, e, resultCallback);
            }

            @Override
            public void a(final e_2 call, final ae response) {
                LogUtils.log("response.code()", " ============== " + response.c());
                LogUtils.log("response", " ============== " + response.e());
                // Any status from 400 to 599 is a failure carrying the body text. Everything else
                // goes through parseNetworkResponse.
                if (response.c() >= 400 && response.c() <= 599) {
                    try {
                        sendFailure(response.c(), call, new RuntimeException(response.h().g()), resultCallback);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    //在工作线程解析
                    try {
                        Object o = resultCallback.parseNetworkResponse(response);
                        //回到主线程回调
                        sendSuccess(response.c(), o, resultCallback);
                    } catch (Exception e) {
                        sendFailure(response.c(), call, e, resultCallback);
                    }
                }
            }
        });
    }

    public PersistentCookieStore getCookieStore() {
        n cookieJar = client.g();
        // Returns null unless the client's jar is a PersistentCookieJar, which includes the case
        // of no jar at all.
        if (cookieJar == null) {
            HttpLog.log("you should invoked okHttpClientBuilder.cookieJar() to set a cookieJar.");
        }
        if (cookieJar instanceof PersistentCookieJar) {
            return ((PersistentCookieJar) cookieJar).getCookieStore();
        }
        return null;
    }


    public void sendFailure(final int code, final e_2 call, final Exception e, final ResultCallback callback) {
        if (callback != null) {
            // Both outcomes are delivered on the main thread, and onAfter always follows onError
            // or onResponse.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, call, e);
                    callback.onAfter();
                }
            });
        }
    }

    public void sendSuccess(final int code, final Object result, final ResultCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(code, result);
                    callback.onAfter();
                }
            });
        }
    }


    public void cancelTag(Object tag) {
        // A null tag does nothing. Every matching call in both lists is cancelled, and errors are
        // printed and ignored.
        if (tag != null) {
            try {
                for (e_2 call : client.u().e()) {
                    if (tag != null && tag.equals(call.a().e())) {
                        call.c();
                    }
                }
                for (e_2 call : client.u().f()) {
                    if (tag != null && tag.equals(call.a().e())) {
                        call.c();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCertificates(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(certificates, null, null);
        client = getClient().A()
                .a(sslSocketFactory)
                .c();
    }

    public void setCertificatesWithPassword(InputStream[] certificates, InputStream bksFile, String password) {
        client = getClient().A()
                .a(SslUtils.getSslSocketFactory(certificates, bksFile, password))
                .c();
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        client = getClient().A()
                .a(hostnameVerifier)
                .c();
    }


    public void setConnectTimeout(int timeout, TimeUnit units) {
        client = getClient().A()
                .a(timeout, units)
                .c();
    }

    public void setReadTimeout(int timeout, TimeUnit units) {
        client = getClient().A()
                .b(timeout, units)
                .c();
    }

    public void setWriteTimeout(int timeout, TimeUnit units) {
        client = getClient().A()
                .c(timeout, units)
                .c();
    }
}
