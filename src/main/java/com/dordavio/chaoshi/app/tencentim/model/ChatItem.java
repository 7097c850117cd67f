/*
 * Defines what a row of the conversation list must supply, and orders rows by last message time,
 * newest first.
 */
package com.dordavio.chaoshi.app.tencentim.model;

import android.content.Context;

/** A row of the conversation list; the newest message first. */
public abstract class ChatItem implements Comparable<ChatItem> {

    public abstract String getIdentifier();

    public abstract String getName();

    public abstract int getAvatarRes();

    public abstract String getLastMessageSummary();

    /** Seconds since 1970. */
    public abstract long getLastMessageTime();

    public abstract long getUnreadCount();

    public abstract void openChat(Context context, String name, String faceUrl);

    @Override
    public int compareTo(ChatItem other) {
        // The arguments are swapped for descending order: a row at 200 sorts before one at 100,
        // and equal times compare as 0.
        return Long.compare(other.getLastMessageTime(), getLastMessageTime());
    }
}
