/*
 * add merges a response's cookies into the list kept under the url's host. get returns the stored
 * cookies for that host that are still live and match the url. Both methods lock on the store.
 */
package com.dordavio.chaoshi.app.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** The cookies of each host, kept for the life of the client. */
public class PersistentCookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void add(HttpUrl url, List<Cookie> received) {
        List<Cookie> kept = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        // A host with nothing stored loops over an empty list, so the new cookies are simply
        // stored.
        for (Cookie cookie : stored != null ? stored : new ArrayList<Cookie>()) {
            boolean replaced = false;
            for (Cookie fresh : received) {
                // A stored cookie counts as replaced when any new cookie has the same name, domain
                // and path.
                replaced |= fresh.name().equals(cookie.name())
                        && fresh.domain().equals(cookie.domain())
                        && fresh.path().equals(cookie.path());
            }
            // For example, take stored cookies a (live) and b (expired), and a received a2 with
            // a's name, domain and path. a is replaced and b has lapsed, so the host's list
            // becomes [a2].
            if (!replaced && cookie.expiresAt() > System.currentTimeMillis()) {
                kept.add(cookie);
            }
        }
        kept.addAll(received);
        cookies.put(url.host(), kept);
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        List<Cookie> stored = cookies.get(url.host());
        if (stored != null) {
            for (Cookie cookie : stored) {
                // Checks expiry against the clock on every call, and uses cookie.matches for the
                // domain, path and secure rules.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    valid.add(cookie);
                }
            }
        }
        return valid;
    }
}
