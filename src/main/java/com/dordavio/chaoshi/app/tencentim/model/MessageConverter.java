/*
 * Wraps an IM message as a SystemMessageItem when its conversation is the system one, and
 * otherwise as a plain MessageItem.
 */
package com.dordavio.chaoshi.app.tencentim.model;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

public class MessageConverter {

    public static MessageItem convert(TIMMessage message) {
        if (message.getConversation().getType() == TIMConversationType.System) {
            return new SystemMessageItem(message);
        }
        return new MessageItem(message);
    }
}
