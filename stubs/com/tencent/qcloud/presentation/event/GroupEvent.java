// Stand-in for the Tencent IM qcloud modules (GroupEvent), which no registry serves.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

/** Group changes of the session. */
public class GroupEvent {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    /** Joins the session's settings; returns them for the next event. */
    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
