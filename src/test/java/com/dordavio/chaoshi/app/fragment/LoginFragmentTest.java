/*
 * Exercises the login screen reached from the me tab: password login, refusals for a wrong
 * password and a malformed number, SMS-code login with its countdown and agreement check, and QQ
 * login. Each test gets a fresh AppRunner server and is granted READ_PHONE_STATE before the app
 * starts. openLogin opens tab 4 and follows the login entry to LoginActivity. The SMS test uses
 * registerPage to reach the register page's own fields. Results are read from AppContext's saved
 * user, toasts, dialogs and the server's request log.
 */
package com.dordavio.chaoshi.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.LoginActivity;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging in from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
        // The grant is made before any activity starts, so permission checks during login already
        // see it.
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    private LoginActivity openLogin(MainActivity main) {
        // Tab 4 holds the login/register entry. Its tap starts LoginActivity, which follow returns
        // for the test to drive.
        AppRunner.openTab(main, 4);
        main.findViewById(R.id.login_regiter_tv).performClick();
        return AppRunner.follow(main, LoginActivity.class);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The register page's view that holds the one with this id. */
    private static View registerPage(LoginActivity login) {
        View page = login.findViewById(R.id.register_tv);
        // The login page also has a phoneNum_edit, so this walks up from the register button to
        // the first ancestor that holds one. That ancestor's field is the register page's own.
        while (page.findViewById(R.id.phoneNum_edit) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    @Test
    public void passwordLoginKeepsTheUserAndTheMeTabShowsThem() {
        MainActivity main = app.startApp(MainActivity.class);
        LoginActivity login = openLogin(main);
        type(login, R.id.phoneNum_edit, "13800000001");
        type(login, R.id.pwd_edit, "abc123");
        login.findViewById(R.id.login_tv).performClick();
        AppRunner.settle();
        // A successful password login finishes LoginActivity and saves the user in AppContext.
        assertTrue(login.isFinishing());
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals("王经理", AppContext.getInstance().loadUser().getName());
        // The push registration id must exist and appear as device_token in one of the logged
        // requests.
        String token = com.umeng.message.PushAgent.getInstance(login).getRegistrationId();
        assertTrue(app.server.requests.toString(), token != null && app.server.requests.toString().contains("device_token=" + token));

        AppRunner.returnTo(main);
        // Switching to another tab and back makes the me tab rebuild with the saved user's name.
        AppRunner.openTab(main, 0);
        AppRunner.openTab(main, 4);
        assertEquals("王经理", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void wrongPasswordAndInvalidMobileAreRefused() {
        LoginActivity login = openLogin(app.startApp(MainActivity.class));
        type(login, R.id.phoneNum_edit, "13800000001");
        type(login, R.id.pwd_edit, "wrong");
        login.findViewById(R.id.login_tv).performClick();
        AppRunner.settle();
        // The server's refusal message is shown as a toast and nobody is logged in.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLoggedIn());

        // The request count is kept first. A number whose second digit is 2 fails the local mobile
        // check, so the tip toast shows and the count must stay the same.
        int sent = app.server.requests.size();
        type(login, R.id.phoneNum_edit, "12345678901");
        login.findViewById(R.id.login_tv).performClick();
        AppRunner.settle();
        assertEquals(login.getString(R.string.tip_please_input_correct), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, app.server.requests.size());
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() {
        MainActivity main = app.startApp(MainActivity.class);
        LoginActivity login = openLogin(main);
        View page = registerPage(login);
        ((EditText) page.findViewById(R.id.phoneNum_edit)).setText("13900000009");
        page.findViewById(R.id.get_verification_code_tv).performClick();
        AppRunner.settle();
        TextView codeButton = (TextView) page.findViewById(R.id.get_verification_code_tv);
        // Right after the tap, the button reads 60s or 59s depending on whether one tick has run.
        // After 61 seconds the countdown has ended and the button reads the retry label.
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().matches("(59|60)s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", codeButton.getText().toString());
        // The server recorded the code it sent for this number. The test types a code certain to
        // differ: "111111" if the recorded one is "000000", and "000000" otherwise.
        String code = app.server.smsCodes.get("13900000009");

        ((EditText) page.findViewById(R.id.verification_edit)).setText("000000".equals(code) ? "111111" : "000000");
        // The agreement starts checked, so this first tap clears it and register is refused with
        // the agreement tip before any request. The second tap checks it again.
        page.findViewById(R.id.agressment_select_btn).performClick();
        page.findViewById(R.id.register_tv).performClick();
        assertEquals(login.getString(R.string.select_agreement_tips), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.agressment_select_btn).performClick();
        page.findViewById(R.id.register_tv).performClick();
        AppRunner.settle();
        // With the agreement checked, the wrong code reaches the server, which rejects it, and
        // nobody is logged in.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isLoggedIn());

        ((EditText) page.findViewById(R.id.verification_edit)).setText(code);
        // Retrying with the recorded code logs the user in and saves them under the typed mobile.
        page.findViewById(R.id.register_tv).performClick();
        AppRunner.settle();
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals("13900000009", AppContext.getInstance().loadUser().getMobile());

        AppRunner.returnTo(main);
        // A user created by SMS login has no password yet, so a dialog on the main screen prompts
        // them to set one.
        TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv);
        assertTrue(prompt.getText().toString().contains("您还未设置密码"));
    }

    @Test
    public void qqLoginThroughTheSignInStandIn() {
        // The QQ sign-in takes its account from this property as comma-separated fields, openid
        // then name. The finally block clears it so later tests see no QQ account.
        System.setProperty("umeng.account.qq", "qq-openid-1,小王,");
        try {
            LoginActivity login = openLogin(app.startApp(MainActivity.class));
            login.findViewById(R.id.qq_login_img).performClick();
            AppRunner.settle();
            assertTrue(AppContext.getInstance().isLoggedIn());
            assertEquals("qq-openid-1", AppContext.getInstance().loadUser().getQqIdentifier());
            assertEquals("小王", AppContext.getInstance().loadUser().getName());
        } finally {
            System.clearProperty("umeng.account.qq");
        }
    }
}
