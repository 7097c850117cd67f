// Stand-in for the Tencent IM SDK (TIMLogLevel), which no registry serves.
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
