/*
 * Keeps one shared OkHttpClient, a Handler on the main looper and four shared request builders
 * (GET, POST, PATCH, DELETE) that carry a set of common headers. The first getInstance() builds
 * the builders and the instance. Every later getInstance() rebuilds the headers on each shared
 * builder, so values such as the login token stay current. enqueue() runs a RequestCall on
 * OkHttp's dispatcher, parses successful responses on the callback thread, and hands results to
 * sendSuccess or sendFailure. Those two methods post to the main-thread handler. The setters
 * replace the client, and the getters read whatever client is current.
 */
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Response;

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
 * built from getClient().newBuilder(), so only calls made afterwards see the change.
 */
public class HttpManager {
    public static class Method2 {
        public static final String METHOD_HEAD = "HEAD";
        public static final String METHOD_DELETE = "DELETE";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_PATCH = "PATCH";
    }

    public static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Set once under double-checked locking in init and getInstance; whichever of the two runs
     * first creates the only instance.
     */
    private static volatile HttpManager instance = null;

    /**
     * These four builders are created only by the first getInstance() run and are then returned to
     * every caller, so all requests made through them share one header set.
     */
    private static GetRequest getRequestBuilder;
    private static PostRequest getRequest;
    private static MethodRequest patchRequest;
    private static MethodRequest deleteRequest;


    private OkHttpClient client;
    private Handler handler;

    /**
     * A null client falls back to a default-configured OkHttpClient. The handler is bound to the
     * main looper, so everything posted by sendSuccess and sendFailure runs on the UI thread.
     */
    public HttpManager(OkHttpClient client) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            this.client = builder.build();
        } else {
            this.client = client;
        }
        initHandler();
    }

    private void initHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public OkHttpClient buildUnsafeClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //切换域名
    public HttpManager setDomain(String domain) {
        // newBuilder() keeps the interceptors already on the client, so each call appends another
        // ParamInterceptor after the earlier ones. Returns this for chaining.
        client = getClient().newBuilder().addInterceptor(
                new ParamInterceptor(domain, false)).build();
        return this;
    }

    //切换域名
    public HttpManager setDomainWithFlag(String domain, boolean flag) {
        client = getClient().newBuilder().addInterceptor(
                new ParamInterceptor(domain, flag)).build();
        return this;
    }


    /**
     * A later init, after the instance exists, returns that instance and ignores its argument. If
     * init runs before getInstance, getInstance later finds an instance and never creates the four
     * shared builders, so the getters below fall back to fresh builders on every call.
     */
    public static HttpManager init(OkHttpClient client) {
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
     * Builds a new map on every call, reading login state and device data at that moment.
     * Authorization is "Bearer " plus the token; when no user is logged in, nothing follows the
     * space.
     */
    private static Map<String, String> buildCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Cache-Control", "max-age=60");  //60秒
        headers.put("Accept-Language", Locale.getDefault().toString());
        headers.put("Connection", "Keep-Alive");
        headers.put("UA", NetworkUtils.getUserAgent(AppContext.getInstance()));
        headers.put("appversion", NetworkUtils.getVersionName());
        String token = "";
        if (AppContext.getInstance().isLoggedIn()) {
            token = AppContext.getInstance().loadUser().getApiToken();
        }
        headers.put("api-version", "v1");
        headers.put("Authorization", "Bearer " + token);
        headers.put("ostype", "2");
        headers.put("isPad", NetworkUtils.isTablet() + "");

        //设备开机时间
        headers.put("machineModle", "");
        headers.put("machineModleName", "");
        // An uptime of 0 is sent as an empty string, not as "0".
        headers.put("systemUptime", new NetworkUtils().getSystemUptime() != 0 ? new NetworkUtils().getSystemUptime() + "" : "");
        try {
            // Each storage summary has its localized gigabyte and terabyte unit words replaced
            // with GB and TB, then is URL-encoded as UTF-8 to fit in a header. Each of these four
            // headers sits in its own try block, so a failure drops only that header and the rest
            // are still returned.
            headers.put("memoryFree", URLEncoder.encode(new StorageInfo().getMemorySummary(AppContext.getInstance(), false).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("memoryTotal", URLEncoder.encode(new StorageInfo().getMemorySummary(AppContext.getInstance(), true).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("diskSpace", URLEncoder.encode(new StorageInfo().getInternalStorageSummary(AppContext.getInstance(), true).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            headers.put("diskspaceFree", URLEncoder.encode(new StorageInfo().getInternalStorageSummary(AppContext.getInstance(), false).replace("吉字节", "GB").replace("太字节", "TB"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * On the first call this builds the shared builders, each with its own header map, and creates
     * the instance with a default client. On every later call it only overwrites the headers of
     * whichever shared builders exist.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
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
                    instance = new HttpManager(null);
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


    public OkHttpClient getClient() {
        return client;
    }

    /**
     * This is null only when init ran before getInstance. In that case each call returns a new
     * GetRequest with freshly built headers, and getPostRequest, getDeleteRequest and
     * getPatchRequest fall back the same way.
     */
    public GetRequest getGetRequestBuilder() {
        if (getRequestBuilder == null) {
            return new GetRequest().headers(buildCommonHeaders());
        }
        return getRequestBuilder;
    }

    /**
     * The new... factories (upload, form, PUT, simple) get no common headers from this class,
     * unlike the shared getters.
     */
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
        // A null callback is replaced with ResultCallback.DEFAULT_CALLBACK, so the steps below
        // never branch on null.
        final ResultCallback resultCallback = callback == null ? ResultCallback.DEFAULT_CALLBACK : callback;
        requestCall.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Transport failures have no HTTP status and are reported with code -1.
                sendFailure(-1, call, e, resultCallback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                LogUtils.log("response.code()", " ============== " + response.code());
                LogUtils.log("response", " ============== " + response.message());
                // Any status from 400 to 599 counts as an error. For example, a 404 with body "not
                // found" yields onError(404, call, e), where e's message is "not found". Every
                // other status, 3xx included, goes to parsing.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        sendFailure(response.code(), call, new RuntimeException(response.body().string()), resultCallback);
                        // If reading the body throws, the catch below reports that IOException
                        // with the same status code instead.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailure(response.code(), call, e, resultCallback);
                    }
                } else {
                    //在工作线程解析
                    try {
                        // Parsing runs on OkHttp's callback thread, not the main thread. An
                        // exception thrown here is reported through onError with the response's
                        // own status, for example 200.
                        Object o = resultCallback.parseNetworkResponse(response);
                        //回到主线程回调
                        sendSuccess(response.code(), o, resultCallback);
                    } catch (Exception e) {
                        sendFailure(response.code(), call, e, resultCallback);
                    }
                }
            }
        });
    }

    /**
     * Returns null unless the current client's jar is a PersistentCookieJar; a null jar is also
     * logged.
     */
    public PersistentCookieStore getCookieStore() {
        CookieJar cookieJar = client.cookieJar();
        if (cookieJar == null) {
            HttpLog.log("you should invoked okHttpClientBuilder.cookieJar() to set a cookieJar.");
        }
        if (cookieJar instanceof PersistentCookieJar) {
            return ((PersistentCookieJar) cookieJar).getCookieStore();
        }
        return null;
    }


    /**
     * Posts one runnable, so onError and then onAfter run back to back on the main thread. A null
     * callback posts nothing; sendSuccess follows the same pattern with onResponse.
     */
    public void sendFailure(final int code, final Call call, final Exception e, final ResultCallback callback) {
        if (callback != null) {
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


    /**
     * Compares the tag with equals() against queued calls first and then running calls, cancelling
     * every match. A null tag does nothing, and any exception is printed and swallowed.
     */
    public void cancelTag(Object tag) {
        if (tag != null) {
            try {
                for (Call call : client.dispatcher().queuedCalls()) {
                    if (tag != null && tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for (Call call : client.dispatcher().runningCalls()) {
                    if (tag != null && tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCertificates(InputStream... certificates) {
        // Only the certificate streams are passed, with null for the key-store stream and
        // password; setCertificatesWithPassword passes all three.
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(certificates, null, null);
        client = getClient().newBuilder()
                .sslSocketFactory(sslSocketFactory)
                .build();
    }

    public void setCertificatesWithPassword(InputStream[] certificates, InputStream bksFile, String password) {
        client = getClient().newBuilder()
                .sslSocketFactory(SslUtils.getSslSocketFactory(certificates, bksFile, password))
                .build();
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        client = getClient().newBuilder()
                .hostnameVerifier(hostnameVerifier)
                .build();
    }


    /**
     * newBuilder() carries everything else over, such as the interceptors from setDomain and the
     * SSL factory, so each timeout setter changes only its own timeout.
     */
    public void setConnectTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder()
                .connectTimeout(timeout, units)
                .build();
    }

    public void setReadTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder()
                .readTimeout(timeout, units)
                .build();
    }

    public void setWriteTimeout(int timeout, TimeUnit units) {
        client = getClient().newBuilder()
                .writeTimeout(timeout, units)
                .build();
    }
}
