// Stand-in for Umeng push's UMessage, which no registry serves: a pushed message read from its
// JSON, {"builder_id": n, "body": {"title", "text", "url"}, "extra": {...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String url;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) {
        builder_id = json.optInt("builder_id");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            url = body.optString("url");
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
