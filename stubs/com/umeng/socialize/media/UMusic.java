// STUBHEADER
package com.umeng.socialize.media;

public class UMusic {
}
