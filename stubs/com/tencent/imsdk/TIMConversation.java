// Stand-in for the Tencent IM SDK (TIMConversation), which no registry serves.
package com.tencent.imsdk;

/** A chat with one peer or group. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
