// Stand-in for the Meizu push SDK's PushManager, which no registry serves: a plain stand-in, as
// there is no push server here.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
