/*
 * Tests resetting a forgotten password, changing it while signed in, logging out, and binding a
 * phone after a QQ login, each started from the screen a user would use. signIn starts the app,
 * opens login from the me tab, types credentials and returns to main. Verification steps read the
 * code the server issued from its smsCodes map, and expiry is tested by rewriting smsSentAt. The
 * umeng.account.qq property supplies the QQ account for one test and is cleared after each.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Password, phone and logging out, from the screens a user starts them on. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        app.server.stop();
        System.clearProperty("umeng.account.qq");
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Tab index 4 is the me tab, which shows the login/register entry this clicks.
     */
    private LoginActivity openLogin(MainActivity main) {
        AppRunner.openTab(main, 4);
        main.findViewById(R.id.login_regiter_tv).performClick();
        return AppRunner.follow(main, LoginActivity.class);
    }

    private MainActivity signIn(String mobile, String password) {
        MainActivity main = app.startApp(MainActivity.class);
        LoginActivity login = openLogin(main);
        type(login, R.id.phoneNum_edit, mobile);
        type(login, R.id.pwd_edit, password);
        // The settle lets the login response arrive before returning to main, so any dialog shown
        // after sign-in is already up when the caller looks.
        login.findViewById(R.id.login_tv).performClick();
        AppRunner.settle();
        AppRunner.returnTo(main);
        return main;
    }

    /**
     * Returns the positive button shared by the app's confirm dialogs, used here for the
     * bind-phone and log-out dialogs.
     */
    private static TextView positive(Dialog dialog) {
        return (TextView) dialog.findViewById(R.id.positive_btn);
    }

    @Test
    public void forgottenPasswordIsResetByCode() {
        MainActivity main = app.startApp(MainActivity.class);
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.forget_pw_tv).performClick();
        SettingPassWordActivity reset = AppRunner.follow(login, SettingPassWordActivity.class);
        type(reset, R.id.phoneNum_edit, "13800000001");
        reset.findViewById(R.id.get_verification_code_tv).performClick();
        AppRunner.settle();
        type(reset, R.id.verification_edit, app.server.smsCodes.get("13800000001"));
        type(reset, R.id.pwd_edit, "new456");
        // A confirmation that differs from the password is rejected with a toast. The same screen
        // is then reused with a matching value.
        type(reset, R.id.again_pwd_edit, "new457");
        reset.findViewById(R.id.complete_tv).performClick();
        assertEquals(reset.getString(R.string.tip_pwd_confirmpwd_nosame), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.again_pwd_edit, "new456");
        reset.findViewById(R.id.complete_tv).performClick();
        AppRunner.settle();
        // With matching fields and the issued code, the screen finishes. The login screen left
        // behind then signs in with the new password.
        assertTrue(reset.isFinishing());

        type(login, R.id.phoneNum_edit, "13800000001");
        type(login, R.id.pwd_edit, "new456");
        login.findViewById(R.id.login_tv).performClick();
        AppRunner.settle();
        assertTrue(AppContext.getInstance().isLoggedIn());
    }

    @Test
    public void signedInUserSetsAPasswordAndLogsOut() {
        MainActivity main = signIn("13800000001", "abc123");
        // This account has neither WeChat nor QQ bound, so signing in shows a tip dialog. It is
        // dismissed so that later lookups of the latest dialog find the next one.
        Dialog bindTip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bindTip.findViewById(R.id.message_tv)).getText().toString().contains("您还未绑定微信和QQ"));
        bindTip.dismiss();

        AppRunner.openTab(main, 4);
        main.findViewById(R.id.me_setting_layout).performClick();
        SettingActivity settings = AppRunner.follow(main, SettingActivity.class);
        settings.findViewById(R.id.setting_password_layout).performClick();
        SettingPassWordActivity password = AppRunner.follow(settings, SettingPassWordActivity.class);
        type(password, R.id.phoneNum_edit, "13800000001");
        password.findViewById(R.id.get_verification_code_tv).performClick();
        AppRunner.settle();
        type(password, R.id.verification_edit, app.server.smsCodes.get("13800000001"));
        type(password, R.id.pwd_edit, "xyz789");
        type(password, R.id.again_pwd_edit, "xyz789");
        password.findViewById(R.id.complete_tv).performClick();
        AppRunner.settle();
        assertTrue(password.isFinishing());
        // The server's request log shows method, path and form fields. This entry proves the new
        // password was posted.
        assertTrue(app.server.requests.toString().contains("POST api/password {password=xyz789}"));

        AppRunner.returnTo(settings);
        settings.findViewById(R.id.exit_login_tv).performClick();
        // Logging out asks for confirmation. After the positive button and a settle, the user is
        // signed out and settings finishes.
        positive(ShadowDialog.getLatestDialog()).performClick();
        AppRunner.settle();
        assertFalse(AppContext.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void qqUserWithoutAPhoneIsAskedToBindOne() {
        // The account string's last comma-separated field is empty, and the test then expects the
        // bind-phone prompt.
        System.setProperty("umeng.account.qq", "qq-9,小李,");
        MainActivity main = app.startApp(MainActivity.class);
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.qq_login_img).performClick();
        AppRunner.settle();
        AppRunner.returnTo(main);
        Dialog bindPhone = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bindPhone.findViewById(R.id.message_tv)).getText().toString().contains("您还未绑定手机号"));
        positive(bindPhone).performClick();
        SettingPhoneActivity phone = AppRunner.follow(main, SettingPhoneActivity.class);
        type(phone, R.id.phoneNum_edit, "13700000007");
        phone.findViewById(R.id.get_verification_code_tv).performClick();
        AppRunner.settle();
        // Picks whichever of two fixed codes differs from the issued one, so the wrong-code branch
        // is always hit.
        type(phone, R.id.verification_edit, "999999".equals(app.server.smsCodes.get("13700000007")) ? "000000" : "999999");
        phone.findViewById(R.id.complete_tv).performClick();
        AppRunner.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Moving the send time back 11 minutes makes even the issued code report as expired, so
        // the allowed age is under 11 minutes.
        app.server.smsSentAt.put("13700000007", System.currentTimeMillis() - 11 * 60 * 1000);
        type(phone, R.id.verification_edit, app.server.smsCodes.get("13700000007"));
        phone.findViewById(R.id.complete_tv).performClick();
        AppRunner.settle();
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());

        // 61 seconds of main-looper time pass before asking for another code, so anything
        // scheduled within that span, such as a wait before resending, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        phone.findViewById(R.id.get_verification_code_tv).performClick();
        AppRunner.settle();
        type(phone, R.id.verification_edit, app.server.smsCodes.get("13700000007"));
        phone.findViewById(R.id.complete_tv).performClick();
        AppRunner.settle();
        assertTrue(phone.isFinishing());
        // The newly bound number must be stored on the locally saved user.
        assertEquals("13700000007", AppContext.getInstance().loadUser().getMobile());
    }
}
