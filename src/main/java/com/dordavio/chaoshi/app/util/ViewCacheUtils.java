package com.dordavio.chaoshi.app.util;

import java.util.Map;

/** Empties the maps in which screens keep views and their positions, so the views can be freed. */
public class ViewCacheUtils {

    public static void recycle(Map<?, ?> cache) {
        if (cache != null) {
            cache.clear();
        }
    }
}
