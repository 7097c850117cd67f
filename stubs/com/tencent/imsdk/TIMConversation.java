// Stand-in for the Tencent IM SDK (TIMConversation), which no registry serves.
package com.tencent.imsdk;

/** A chat with one peer or group, and how many of its messages are unread. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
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

    void received() {
        unreadMessageNum++;
    }
}
