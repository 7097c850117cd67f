// Stand-in for the Tencent IM SDK (TIMConnListener), which no registry serves.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
