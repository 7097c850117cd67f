// Stand-in for the Tencent IM SDK (TIMConversationType), which no registry serves.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
