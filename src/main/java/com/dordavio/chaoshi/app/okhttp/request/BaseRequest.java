/*
 * Holds the url, headers, params and tag that the request builders share, and turns them into a
 * RequestCall. Setters return self() so chained calls stay typed as the subclass. build() sets the
 * headers and tag, lets the subclass's prepare() add the url, method and body, then resets url,
 * tag and params but leaves the headers in place.
 */
package com.dordavio.chaoshi.app.okhttp.request;

import com.dordavio.chaoshi.app.okhttp.call.RequestCall;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The shared part of the request builders. HttpManager keeps one builder of each kind and reuses
 * it, so build() takes the url, params and tag of this request and clears them for the next.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected String url;
    protected Object tag;
    /**
     * Insertion-ordered, so params reach the body or query in the order they were given.
     */
    protected Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R headers(Map<String, String> headers) {
        // The map is kept as given, not copied, and null means no headers. Headers survive
        // build(), so a reused builder keeps them until this is called again.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        return self();
    }

    public R url(String url) {
        this.url = url;
        return self();
    }

    public R params(Map<String, String> params) {
        // The caller's map is copied, so later changes to it don't reach the request.
        this.params = new LinkedHashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    protected abstract Request.Builder prepare(Request.Builder builder);

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().headers(Headers.of(headers)).tag(tag);
        Request request = prepare(builder).build();
        // These fields are cleared only after prepare has read them, since it builds the url and
        // body from them.
        url = null;
        tag = null;
        params = new LinkedHashMap<>();
        return new RequestCall(request);
    }

    protected RequestBody formBody() {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Entries with a null key or value are skipped rather than sent.
            if (param.getKey() != null && param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }
}
