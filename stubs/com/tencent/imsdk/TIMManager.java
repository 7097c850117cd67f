// Stand-in for the Tencent IM SDK (TIMManager), which no registry serves.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM session: the signed-in user, their settings and their conversations, kept in memory.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public String getLoginUser() {
        return loginUser;
    }

    void setLoginUser(String identifier) {
        loginUser = identifier;
        if (identifier == null) {
            conversations.clear();
        }
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** The conversation with this peer, begun if there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(type, peer);
        conversations.add(conversation);
        return conversation;
    }

    /** A message arrives: its conversation keeps it, unread. */
    public void receive(TIMMessage message) {
        message.getConversation().received(message);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return conversations.remove(conversation);
            }
        }
        return false;
    }

    /** Signs in with a user's identifier and sign; the callback hears the result on the main thread. */
    public void login(final String identifier, String userSig, final TIMCallBack callback) {
        final boolean valid = identifier != null && identifier.length() > 0 && userSig != null && userSig.length() > 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    setLoginUser(identifier);
                    callback.onSuccess();
                } else {
                    callback.onError(6013, "identifier or sign missing");
                }
            }
        });
    }

    public void logout(TIMCallBack callback) {
        setLoginUser(null);
        callback.onSuccess();
    }
}
