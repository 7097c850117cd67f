// Stand-in for the Tencent IM qcloud modules (FriendshipEvent), which no registry serves.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

/** Friend changes of the session. */
public class FriendshipEvent {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /** Joins the session's settings; returns them for the next event. */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
