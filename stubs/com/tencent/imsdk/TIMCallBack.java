// Stand-in for the Tencent IM SDK (TIMCallBack), which no registry serves.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
