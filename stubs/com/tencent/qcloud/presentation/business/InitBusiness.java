// Stand-in for the Tencent IM qcloud modules (InitBusiness), which no registry serves.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

/** Starts the IM SDK. */
public class InitBusiness {

    public static void start(Context context, int logLevel) {
    }
}
