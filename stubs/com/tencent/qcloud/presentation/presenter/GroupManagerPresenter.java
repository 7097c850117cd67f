// Stand-in for the Tencent IM qcloud modules (GroupManagerPresenter), which no registry serves.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;

/** Group join requests; this session has none to report. */
public class GroupManagerPresenter {
    private final GroupManageMessageView view;

    public GroupManagerPresenter(GroupManageMessageView view) {
        this.view = view;
    }

    public void getGroupManageLastMessage() {
    }
}
