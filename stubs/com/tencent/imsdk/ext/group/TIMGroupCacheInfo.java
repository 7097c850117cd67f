// Stand-in for the Tencent IM SDK (TIMGroupCacheInfo), which no registry serves.
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
