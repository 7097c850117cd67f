// Stand-in for Umeng share and sign-in (UMusic), which no registry serves. A piece of music to share, by its web address.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    private final String url;
    private String h5Url;

    public UMusic(String url) {
        this.url = url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
