// Stand-in for the Tencent IM SDK (TIMConversation), which no registry serves.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A chat with one peer or group: the messages it received and sent, and how many of them are unread. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unreadMessageNum;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unreadMessageNum;
    }

    /** Marks every message read. */
    public void setReadMessage() {
        unreadMessageNum = 0;
    }

    /** Up to count of its messages before lastMsg (or the newest, for null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        List<TIMMessage> found = new ArrayList<>();
        for (int i = end - 1; i >= 0 && found.size() < count; i--) {
            found.add(messages.get(i));
        }
        callback.onSuccess(found);
    }

    /** Sends a message as the signed-in user: the conversation keeps it, read; it fails with no one signed in. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        message.self = true;
        messages.add(message);
        callback.onSuccess(message);
    }

    void received(TIMMessage message) {
        messages.add(message);
        unreadMessageNum++;
    }
}
