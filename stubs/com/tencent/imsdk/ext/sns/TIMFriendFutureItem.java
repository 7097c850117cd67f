// Stand-in for the Tencent IM SDK (TIMFriendFutureItem), which no registry serves.
package com.tencent.imsdk.ext.sns;

/** A friend request. */
public class TIMFriendFutureItem {
}
