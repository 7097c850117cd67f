/*
 * Checks the verification status screen reached from the me tab while signed in as the user in row
 * 1. The first test sees personal verification done and dealer verification not started. It then
 * opens the dealer form and changes the dealer role_status directly in the server row; returning
 * to the screen must show the new state, so the screen reads its state again when resumed. The
 * second test edits the row before the screen opens so personal verification is undone, and then a
 * tap on dealer verification gives a toast and starts no activity.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The verification status screen, from the me tab, signed in as the seeded buyer. */
@RunWith(RobolectricTestRunner.class)
public class InforAuthenActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    /**
     * Reads a label's current text. These are the status strings the assertions compare.
     */
    private static String text(InforAuthenActivity status, int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    /**
     * Any change to the server row has to happen before this call, because the screen is opened
     * from whatever the server holds at that moment.
     */
    private InforAuthenActivity openStatus() {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000002", "abc123");
        main.findViewById(R.id.message_auther_layout).performClick();
        return AppRunner.follow(main, InforAuthenActivity.class);
    }

    @Test
    public void statusFollowsTheUserAndRefreshesOnReturn() throws Exception {
        InforAuthenActivity status = openStatus();
        assertEquals("已认证", text(status, R.id.personal_atonce_authen_tv));
        assertEquals("立即认证", text(status, R.id.dealer_atonce_authen_tv));

        status.findViewById(R.id.dealer_atonce_authen_tv).performClick();
        // The form is only reached, not filled. It is there so the status screen is left and later
        // resumed.
        AppRunner.follow(status, DealerAuthenActivity.class);
        JSONObject buyer = app.server.table("users").getJSONObject(1);
        // In this row, authentications entry 1 holds the dealer role and entry 0 holds the
        // personal role. The status "2" is shown as "认证中".
        buyer.getJSONArray("authentications").getJSONObject(1).put("role_status", "2");
        AppRunner.returnTo(status);
        assertEquals("认证中", text(status, R.id.dealer_atonce_authen_tv));
    }

    @Test
    public void withoutPersonalVerificationTheDealerFormIsRefused() throws Exception {
        JSONObject buyer = app.server.table("users").getJSONObject(1);
        // Both authentication_level and the personal role_status are reset, so the user reads as
        // not personally verified.
        buyer.put("authentication_level", 0).getJSONArray("authentications").getJSONObject(0).put("role_status", "0");
        InforAuthenActivity status = openStatus();
        assertEquals("立即认证", text(status, R.id.personal_atonce_authen_tv));

        status.findViewById(R.id.dealer_atonce_authen_tv).performClick();
        assertEquals("个人认证通过之前不能进行经销商认证", ShadowToast.getTextOfLatestToast());
        // No next started activity means the dealer form was not opened after the refusal.
        assertNull(shadowOf(status).getNextStartedActivity());
    }
}
