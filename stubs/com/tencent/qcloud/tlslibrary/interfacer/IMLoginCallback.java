// STUBHEADER
package com.tencent.qcloud.tlslibrary.interfacer;

public class IMLoginCallback {
}
