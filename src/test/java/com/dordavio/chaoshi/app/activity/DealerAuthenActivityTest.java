/*
 * Drives the dealer verification form under Robolectric against the local server that each test's
 * AppRunner holds. The test signs in as the user stored in row 1 of the users table, goes from the
 * me tab to the status screen and on to the dealer form, fills the text fields and pickers, and
 * answers no to the legal person question so that the proxy photo slot appears. A submit without
 * the proxy photo must show a toast and leave the server's request count unchanged. After that
 * photo is taken, the confirmed submit is checked in the stored user row and in the status label
 * shown on return.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.idcard.IdCardActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dealer verification, from the status screen, as the seeded buyer who passed personal verification. */
@RunWith(RobolectricTestRunner.class)
public class DealerAuthenActivityTest {
    /**
     * Built anew before each test and owns the server whose tables and request log the assertions
     * read.
     */
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        // Runs after every test, even one that fails, so each test's server is stopped before the
        // next AppRunner is built.
        app.server.stop();
    }

    /** Taps the photo slot and answers the camera the form opens. */
    private static void photograph(DealerAuthenActivity form, int slot) throws Exception {
        // Tapping a slot opens a dialog, and its camera_tv choice starts the capture.
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
        // The business card slot captures through the IdCardActivity that the form starts, so the
        // photo is answered there. The other slots are answered on the form itself.
        if (slot == R.id.business_card_img) {
            AppRunner.takePhoto(AppRunner.follow(form, IdCardActivity.class));
        } else {
            AppRunner.takePhoto(form);
        }
    }

    /**
     * The row opens a choice dialog. It settles first so the dialog is showing before its option
     * text is tapped.
     */
    private static void choose(DealerAuthenActivity form, int row, String choice) {
        form.findViewById(row).performClick();
        AppRunner.settle();
        AppRunner.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    @Test
    public void aDealerWithoutLegalPersonSendsTheProxyAndTheNatureId() throws Exception {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        // The account signed in here is the user stored at index 1 of the users table, which the
        // assertions at the end read back.
        AppRunner.signIn(main, "13800000002", "abc123");
        main.findViewById(R.id.message_auther_layout).performClick();
        InforAuthenActivity status = AppRunner.follow(main, InforAuthenActivity.class);
        status.findViewById(R.id.dealer_atonce_authen_tv).performClick();
        DealerAuthenActivity form = AppRunner.follow(status, DealerAuthenActivity.class);
        // The name field is already filled from the signed-in user before the test types anything.
        assertEquals("李先生", ((EditText) form.findViewById(R.id.user_name_tv)).getText().toString());

        ((EditText) form.findViewById(R.id.id_card_edit)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.company_edit)).setText("沪上车行");
        ((EditText) form.findViewById(R.id.company_address_edit)).setText("浦东新区");
        form.findViewById(R.id.company_nature_layout).performClick();
        // The nature comes from a separate list screen. This choice is sent as company_nature_id
        // "3".
        AppRunner.tapText(AppRunner.follow(form, CompanyNatureActivity.class).findViewById(R.id.recyclerview), "平行进口商");
        choose(form, R.id.company_type_layout, "中东版");
        // Answering "否" to the legal person question is what makes proxy_layout visible, as the
        // next assertion checks.
        choose(form, R.id.legal_person_layout, "否");
        assertEquals(View.VISIBLE, form.findViewById(R.id.proxy_layout).getVisibility());
        // Picks the business card as the photo type before that slot is photographed.
        form.findViewById(R.id.select_business_card_tv).performClick();
        photograph(form, R.id.business_card_img);
        photograph(form, R.id.business_license_img);
        photograph(form, R.id.shop_door_img);

        // The request count is taken before the refused submit, so any request that submit made
        // would show up as a difference.
        int requests = app.server.requests.size();
        form.findViewById(R.id.submit_btn_tv).performClick();
        assertEquals("请上传您的委托书照片", ShadowToast.getTextOfLatestToast());
        // Settles before recounting so that an asynchronous request, had one been made, would
        // already have reached the server.
        AppRunner.settle();
        assertEquals(requests, app.server.requests.size());

        photograph(form, R.id.proxy_img);
        form.findViewById(R.id.submit_btn_tv).performClick();
        // Submitting opens a confirmation dialog, and only its positive button sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppRunner.settle();
        assertEquals("数据提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        JSONObject sent = app.server.table("users").getJSONObject(1).getJSONObject("authentication_dealer");
        assertEquals("3", sent.getJSONObject("company_nature").getString("company_nature_id"));
        // The no answer to the legal person question is stored as the string "0".
        assertEquals("0", sent.getString("is_legal_person"));
        // The proxy field holds the URL of the uploaded proxy photo, not the local file.
        assertTrue(sent.getString("proxy").contains("/uploads/"));
        assertEquals("中东版", sent.getJSONObject("business_category").getString("spec_names"));

        // Resuming the status screen makes it show the dealer state that was just submitted, now
        // read as "认证中".
        AppRunner.returnTo(status);
        assertEquals("认证中", ((TextView) status.findViewById(R.id.dealer_atonce_authen_tv)).getText().toString());
    }
}
