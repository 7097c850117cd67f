// Stand-in for the MiPush SDK's MiPushClient, which no registry serves: a plain stand-in, as there
// is no push server here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
