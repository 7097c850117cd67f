package com.dordavio.chaoshi.app.tencentim.model;

import com.tencent.imsdk.TIMMessage;

/** A message as the conversation list shows it. */
public class MessageItem {
    private final TIMMessage message;

    public MessageItem(TIMMessage message) {
        this.message = message;
    }

    public String getSummary() {
        return message.getText();
    }

    public long getTime() {
        return message.timestamp();
    }
}
