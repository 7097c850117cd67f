// STUBHEADER
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
}
