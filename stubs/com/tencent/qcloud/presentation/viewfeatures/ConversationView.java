// Stand-in for the Tencent IM qcloud modules (ConversationView), which no registry serves.
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

public interface ConversationView {
    void initView(List<TIMConversation> conversationList);

    void updateMessage(TIMMessage message);

    void updateFriendshipMessage();

    void removeConversation(String identify);

    void removeAllConversation();

    void updateGroupInfo(TIMGroupCacheInfo info);

    void refresh();
}
