/*
 * Drives the About screen the way a user reaches it: main screen, me tab, settings, then About.
 * Each test gets a fresh AppRunner and server. The test sets the system properties
 * umeng.account.weixin and umeng.account.qq, and the sharing results it expects change with them.
 * stopServer clears both properties so they never carry into another test.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About, from the me tab's settings: the version, sharing the app, the user protocol. */
@RunWith(RobolectricTestRunner.class)
public class AboutOurActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        app.server.stop();
        // Without this, a property set by one test would still hold in the next, and the QQ-less
        // case could not be reproduced.
        System.clearProperty("umeng.account.weixin");
        System.clearProperty("umeng.account.qq");
    }

    /** Opens the share panel, taps the platform and answers the toast it shows, or null. */
    private static String share(AboutOurActivity about, int platform) {
        // Resetting first makes the returned text belong to this tap alone; otherwise a platform
        // that shows no toast would report the previous tap's toast instead of null.
        ShadowToast.reset();
        about.findViewById(R.id.recommend_our_layout).performClick();
        // The panel is opened on the application context, so it is looked up there rather than on
        // the activity.
        PopupWindow panel = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        panel.getContentView().findViewById(platform).performClick();
        AppRunner.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsTheVersionSharesTheAppAndOpensTheProtocol() {
        System.setProperty("umeng.account.weixin", "wx-1,小张,");
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.openTab(main, 4);
        main.findViewById(R.id.me_setting_layout).performClick();
        SettingActivity settings = AppRunner.follow(main, SettingActivity.class);
        settings.findViewById(R.id.about_hengyu_layout).performClick();
        AboutOurActivity about = AppRunner.follow(settings, AboutOurActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        assertEquals("分享成功", share(about, R.id.wx_layout));
        // Moments goes with the WeChat account, Qzone with the QQ account.
        assertEquals("分享成功", share(about, R.id.circle_layout));
        // With only the WeChat property set, Qzone shows no toast at all and QQ asks for its
        // client. Once the QQ property is set, Qzone gives the same success toast as WeChat.
        assertEquals(null, share(about, R.id.space_layout));
        assertEquals("请安装QQ客户端", share(about, R.id.qq_layout));
        System.setProperty("umeng.account.qq", "qq-1,小张,");
        assertEquals("分享成功", share(about, R.id.space_layout));

        about.findViewById(R.id.use_protocol_layout).performClick();
        // Only the started intent is checked; the web view activity itself is never built.
        assertEquals(WebViewActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
