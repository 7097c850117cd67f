/*
 * Turns the shared url and params into a GET. Each param with a non-null key and value is appended
 * to the url's query, after any query the url already has.
 */
package com.dordavio.chaoshi.app.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET whose params become the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        // HttpUrl.get fails when the url is not a well-formed http or https address.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.url(query.build()).get();
    }
}
