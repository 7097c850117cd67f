// Stand-in for the Tencent IM SDK (TIMMessage), which no registry serves.
package com.tencent.imsdk;

/** One message of a conversation. */
public class TIMMessage {
    private final TIMConversation conversation;
    private final String text;
    private final long timestamp;
    boolean self;

    public TIMMessage(TIMConversation conversation, String text, long timestamp) {
        this.conversation = conversation;
        this.text = text;
        this.timestamp = timestamp;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getText() {
        return text;
    }

    /** Whether the signed-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }
}
