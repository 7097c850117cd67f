// Stand-in for the Tencent IM qcloud modules (TlsBusiness), which no registry serves: starting and
// leaving the sign-in service, which holds nothing here.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {

    public static void init(Context context) {
    }

    public static void logout(String identifier) {
    }
}
