// Stand-in for the Huawei push SDK's PushManager, which no registry serves: a plain stand-in, as
// there is no push server here.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
