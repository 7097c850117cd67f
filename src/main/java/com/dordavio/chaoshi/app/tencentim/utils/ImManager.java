package com.dordavio.chaoshi.app.tencentim.utils;

import com.tencent.qcloud.presentation.event.RefreshEvent;

/** Starts the IM session's events and asks for the conversations again. */
public class ImManager {
    private static final ImManager instance = new ImManager();

    public static ImManager getInstance() {
        return instance;
    }

    public static void init() {
        getInstance().refreshConversations();
    }

    public void refreshConversations() {
        RefreshEvent.getInstance().refresh();
    }
}
