// Stand-in for the Tencent IM qcloud modules (TLSService), which no registry serves. The app signs
// in to IM with the sign its own server gives, so this service never holds a user of its own.
package com.tencent.qcloud.tlslibrary.service;

public class TLSService {
    private static final TLSService instance = new TLSService();

    public static TLSService getInstance() {
        return instance;
    }

    /** 0: the last request succeeded. */
    public int getLastErrno() {
        return 0;
    }

    public String getLastUserIdentifier() {
        return null;
    }

    public String getUserSig(String identifier) {
        return null;
    }

    public boolean needLogin(String identifier) {
        return true;
    }
}
