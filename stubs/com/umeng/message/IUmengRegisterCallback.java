// Stand-in for Umeng push's IUmengRegisterCallback, which no registry serves: the answer to
// PushAgent.register, the device token or why there is none.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
