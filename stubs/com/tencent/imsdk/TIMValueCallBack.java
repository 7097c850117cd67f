// Stand-in for the Tencent IM SDK (TIMValueCallBack), which no registry serves.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
