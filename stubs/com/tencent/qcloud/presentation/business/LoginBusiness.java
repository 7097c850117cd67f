// Stand-in for the Tencent IM qcloud modules (LoginBusiness), which no registry serves.
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/** Signs the user in and out of the IM session. */
public class LoginBusiness {

    public static void loginIm(String identifier, String userSig, TIMCallBack callback) {
        TIMManager.getInstance().login(identifier, userSig, callback);
    }

    public static void logout(TIMCallBack callback) {
        TIMManager.getInstance().logout(callback);
    }
}
