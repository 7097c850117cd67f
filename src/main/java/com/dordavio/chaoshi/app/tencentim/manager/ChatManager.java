package com.dordavio.chaoshi.app.tencentim.manager;

import java.util.ArrayList;
import java.util.List;

/** The chats of the signed-in IM user, forgotten when they sign out. */
public class ChatManager {
    private static final ChatManager instance = new ChatManager();
    private final List<String> identifiers = new ArrayList<>();

    public static ChatManager getInstance() {
        return instance;
    }

    public void clear() {
        identifiers.clear();
    }
}
