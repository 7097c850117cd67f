package com.dordavio.chaoshi.app.tencentim.model;

import com.tencent.imsdk.TIMMessage;

/** A message of the system conversation, which has no row of its own. */
public class SystemMessageItem extends MessageItem {

    public SystemMessageItem(TIMMessage message) {
        super(message);
    }
}
