// Stand-in for the Tencent IM SDK (TIMUserStatusListener), which no registry serves.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
