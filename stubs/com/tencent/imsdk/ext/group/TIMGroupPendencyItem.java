// Stand-in for the Tencent IM SDK (TIMGroupPendencyItem), which no registry serves.
package com.tencent.imsdk.ext.group;

/** A request to join a group. */
public class TIMGroupPendencyItem {
}
