// Stand-in for the Tencent IM qcloud modules (MessageEvent), which no registry serves.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import java.util.ArrayList;
import java.util.List;

/** New messages of the session, handed to the listeners. */
public class MessageEvent {
    public interface Listener {
        void onNewMessage(TIMMessage message);
    }

    private static final MessageEvent instance = new MessageEvent();
    private final List<Listener> listeners = new ArrayList<>();

    public static MessageEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Messages that arrive: each lands in its conversation, then the listeners hear of it. */
    public void onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMManager.getInstance().receive(message);
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onNewMessage(message);
            }
        }
    }

    /** Called at sign-out; the conversations go with TIMManager's logout, so nothing is kept here. */
    public void clear() {
    }
}
