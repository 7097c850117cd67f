// Stand-in for the Tencent IM qcloud modules (IMLoginCallback), which no registry serves.
package com.tencent.qcloud.tlslibrary.interfacer;

public interface IMLoginCallback {
    void onRequestSuccess(int requestCode, Object data);

    void onRequestError(int requestCode, Object data);
}
