// Stand-in for the Tencent IM qcloud modules (ConversationPresenter), which no registry serves.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

/** Hands the session's conversations to the view, again on every refresh, and each new message. */
public class ConversationPresenter implements RefreshEvent.Listener, MessageEvent.Listener {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        RefreshEvent.getInstance().addListener(this);
        MessageEvent.getInstance().addListener(this);
    }

    public void getConversation() {
        view.initView(TIMManager.getInstance().getConversationList());
    }

    public boolean delConversation(TIMConversationType type, String peer) {
        return TIMManager.getInstance().deleteConversation(type, peer);
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        view.updateMessage(message);
    }

    @Override
    public void onRefresh() {
        getConversation();
        view.refresh();
    }
}
