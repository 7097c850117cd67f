// STUBHEADER
package com.umeng.socialize.media;

public class UMVideo {
}
