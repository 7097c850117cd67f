// Stand-in for Umeng share and sign-in (UMShareAPI), which no registry serves. The QQ or WeChat account signed in on the device is the
// system property umeng.account.qq or umeng.account.weixin, written "openid,name,iconurl" (the tests set
// it); without it the platform's app counts as not installed. Qzone goes with the QQ account, and
// WeChat moments and favourites with the WeChat account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    public static final String ACCOUNT_PROPERTY = "umeng.account.";
    /** Umeng's code for a platform whose app is not installed. */
    public static final int ERROR_NOT_INSTALLED = 2008;
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI instance = new UMShareAPI();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** The device's account of the platform, or null when its app is not installed. */
    static String[] account(SHARE_MEDIA platform) {
        String app = platform == SHARE_MEDIA.QZONE ? "qq" : platform.name().startsWith("WEIXIN") ? "weixin"
                : platform.name().toLowerCase(Locale.ROOT);
        String value = System.getProperty(ACCOUNT_PROPERTY + app, "");
        String[] parts = value.split(",", -1);
        return parts.length == 3 && parts[0].length() > 0 ? parts : null;
    }

    /** Signs in with the platform's app and hands on the account: openid, name and iconurl. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] account = account(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("错误码：" + ERROR_NOT_INSTALLED + " 没有安装应用"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("openid", account[0]);
                data.put("uid", account[0]);
                data.put("name", account[1]);
                data.put("iconurl", account[2]);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
