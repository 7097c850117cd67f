// Stand-in for the Tencent IM qcloud modules (FriendshipManagerPresenter), which no registry serves.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

/** Friend requests; this session has none to report. */
public class FriendshipManagerPresenter {
    private final FriendshipMessageView view;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.view = view;
    }

    public void getFriendshipLastMessage() {
    }
}
