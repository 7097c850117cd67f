// STUBHEADER
package com.tencent.qcloud.presentation.event;

public class MessageEvent {
}
