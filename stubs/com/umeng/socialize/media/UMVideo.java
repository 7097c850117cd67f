// Stand-in for Umeng share and sign-in (UMVideo), which no registry serves. A video to share, by its web address.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
