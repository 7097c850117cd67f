// Stand-in for Umeng share and sign-in (ShareAction), which no registry serves. Sends a share to the platform's app; it succeeds when the app is
// installed (see UMShareAPI) and there is something to share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final List<BaseMediaObject> media = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject object) {
        media.add(object);
        return this;
    }

    /**
     * Unlike Umeng's ShareAction, which opens the platform's app, this only posts one outcome on
     * the main thread: not installed, nothing set (a title alone counts as nothing), or success.
     */
    public void share() {
        final boolean installed = UMShareAPI.account(platform) != null;
        final boolean empty = media.isEmpty() && text == null && targetUrl == null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!installed) {
                    callback.onError(platform, new IllegalStateException("错误码：" + UMShareAPI.ERROR_NOT_INSTALLED + " 没有安装应用"));
                } else if (empty) {
                    callback.onError(platform, new IllegalArgumentException("nothing to share"));
                } else {
                    callback.onResult(platform);
                }
            }
        });
    }
}
