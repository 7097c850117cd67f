// STUBHEADER
package com.tencent.qcloud.tlslibrary.service;

public class TlsBusiness {
}
