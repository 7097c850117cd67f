/*
 * Wraps an IM conversation as a ChatItem. The identifier, name, unread count and type come from
 * the conversation, while the summary and time come from the last message set on it. Opening it
 * goes to the chat screen with the peer and type.
 */
package com.dordavio.chaoshi.app.tencentim.model;

import android.content.Context;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.ChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

/** A chat with one user or group. Opening it shows its messages on the chat screen. */
public class ConversationItem extends ChatItem {
    private final TIMConversation conversation;
    private MessageItem lastMessage;

    public ConversationItem(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    /**
     * Until this is set, the row has an empty summary and time 0, which sorts it after every row
     * that has a message with a later time.
     */
    public void setLastMessage(MessageItem message) {
        lastMessage = message;
    }

    @Override
    public String getIdentifier() {
        return conversation.getPeer();
    }

    @Override
    public String getName() {
        // The peer identifier doubles as the name shown.
        return conversation.getPeer();
    }

    @Override
    public int getAvatarRes() {
        // Group chats get one fixed avatar, and all other types get the default head.
        return conversation.getType() == TIMConversationType.Group ? R.drawable.head_other : R.drawable.my_head_default_icon;
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getTime();
    }

    @Override
    public long getUnreadCount() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void openChat(Context context, String name, String faceUrl) {
        // faceUrl is not used; the name passed in is handed to the chat screen.
        ChatActivity.navToChat(context, getIdentifier(), getType(), name);
    }

    @Override
    public boolean equals(Object other) {
        // Two items are equal when they wrap the same peer and the same conversation type, so a
        // user and a group with the same id stay apart.
        return other instanceof ConversationItem && getIdentifier().equals(((ConversationItem) other).getIdentifier())
                && getType() == ((ConversationItem) other).getType();
    }

    @Override
    public int hashCode() {
        // Hashing the identifier alone stays consistent with equals, since equal items share it.
        return getIdentifier().hashCode();
    }
}
