// Stand-in for the Tencent IM qcloud modules (ConversationPresenter), which no registry serves.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.List;

/** Hands the session's conversations to the view, again on every refresh, and each new message. */
public class ConversationPresenter implements RefreshEvent.Listener, MessageEvent.Listener {
    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        RefreshEvent.getInstance().addListener(this);
        MessageEvent.getInstance().addListener(this);
    }

    /** The conversations, then each one's last message, as the list shows it. */
    public void getConversation() {
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        view.initView(conversations);
        for (TIMConversation conversation : conversations) {
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> last) {
                    if (!last.isEmpty()) {
                        view.updateMessage(last.get(0));
                    }
                }
            });
        }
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
