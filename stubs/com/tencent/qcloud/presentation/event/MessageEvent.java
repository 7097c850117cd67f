// Stand-in for the Tencent IM qcloud modules (MessageEvent), which no registry serves.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

/** New messages of the session. */
public class MessageEvent {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    /** Forgets the signed-out session. */
    public void clear() {
    }
}
