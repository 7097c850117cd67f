/*
 * Checks personal verification for the user in row 1 after that user's personal verification is
 * undone in the server. Setup resets the row, signs in, opens the status screen and taps personal
 * verification. fillForm then follows the form that was started, checks the fields filled from the
 * profile, types the rest and picks a nature and a business type. The success test photographs the
 * business card, confirms the submit and reads back what the server stored. The refusal test shows
 * that a missing photo, an empty address and an invalid ID number each give a toast and send no
 * request.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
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

/** Personal verification, from the me tab's status screen, as the seeded buyer not yet verified. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAuthenActivityTest {
    private AppRunner app;
    /**
     * Kept so that a test can return to the status screen after the form finishes.
     */
    private InforAuthenActivity status;

    @Before
    public void openForm() throws Exception {
        app = new AppRunner();
        JSONObject buyer = app.server.table("users").getJSONObject(1);
        // This undoes personal verification before sign-in, so the status screen offers the form.
        buyer.put("authentication_level", 0).getJSONArray("authentications").getJSONObject(0).put("role_status", "0");
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000002", "abc123");
        main.findViewById(R.id.message_auther_layout).performClick();
        status = AppRunner.follow(main, InforAuthenActivity.class);
        // The form is started here, but fillForm is what follows it from the status screen.
        status.findViewById(R.id.personal_atonce_authen_tv).performClick();
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    private static void type(PersonalAuthenActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Fills what the user doesn't have yet: ID number, company, nature, business type and the business card. */
    private PersonalAuthenActivity fillForm() throws Exception {
        PersonalAuthenActivity form = AppRunner.follow(status, PersonalAuthenActivity.class);
        // Name and city come from the user's profile. The city is later sent as area_id "310100".
        assertEquals("李先生", ((EditText) form.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("上海市", ((TextView) form.findViewById(R.id.city_tv)).getText().toString());
        type(form, R.id.id_card_edit, "11010519491231002X");
        type(form, R.id.company_edit, "沪上车行");
        type(form, R.id.company_address_edit, "浦东新区");

        form.findViewById(R.id.company_nature_layout).performClick();
        CompanyNatureActivity natures = AppRunner.follow(form, CompanyNatureActivity.class);
        AppRunner.tapText(natures.findViewById(R.id.recyclerview), "综合展厅");
        // The nature list closes itself once an entry is tapped.
        assertTrue(natures.isFinishing());
        assertEquals("综合展厅", ((TextView) form.findViewById(R.id.company_nature_edit)).getText().toString());

        form.findViewById(R.id.company_type_layout).performClick();
        AppRunner.settle();
        Dialog types = ShadowDialog.getLatestDialog();
        AppRunner.tapText(types.getWindow().getDecorView(), "美规");
        assertEquals("美规", ((TextView) form.findViewById(R.id.company_type_tv)).getText().toString());

        // Choosing the business card as the photo type is what the server stores as
        // authentication_image_type "2".
        form.findViewById(R.id.select_business_card_tv).performClick();
        return form;
    }

    private void photographBusinessCard(PersonalAuthenActivity form) throws Exception {
        form.findViewById(R.id.business_card_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
        // A business card photo is taken in the IdCardActivity that the form starts, not on the
        // form itself.
        IdCardActivity camera = AppRunner.follow(form, IdCardActivity.class);
        AppRunner.takePhoto(camera);
    }

    @Test
    public void theFormUploadsTheCardThenSubmitsAndTheStatusShowsInReview() throws Exception {
        PersonalAuthenActivity form = fillForm();
        photographBusinessCard(form);

        form.findViewById(R.id.submit_btn_tv).performClick();
        // Submitting opens a confirmation dialog, and its positive button sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppRunner.settle();
        assertEquals("数据提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        JSONObject sent = app.server.table("users").getJSONObject(1).getJSONObject("authentication_personal");
        assertEquals("2", sent.getString("authentication_image_type"));
        // The card is stored as an upload URL under the client's base URL.
        assertTrue(sent.getString("business_card").startsWith(com.dordavio.chaoshi.app.api.ApiClient.baseUrl + "uploads/"));
        assertEquals("综合展厅", sent.getJSONObject("company_nature").getString("company_nature_name"));
        assertEquals("310100", sent.getJSONObject("company_area").getString("area_id"));
        assertEquals("美规", sent.getJSONObject("business_category").getString("spec_names"));

        AppRunner.returnTo(status);
        // Back on the status screen, the personal label now shows the review state.
        assertEquals("认证中", ((TextView) status.findViewById(R.id.personal_atonce_authen_tv)).getText().toString());
    }

    @Test
    public void aMissingPhotoOrEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        PersonalAuthenActivity form = fillForm();
        // Counted once. All three refusals below must leave this count unchanged.
        int requests = app.server.requests.size();

        form.findViewById(R.id.submit_btn_tv).performClick();
        // The missing photo is reported first, even though every text field is filled.
        assertEquals("请上传您的纸质名片照片", ShadowToast.getTextOfLatestToast());

        photographBusinessCard(form);
        type(form, R.id.company_address_edit, "");
        form.findViewById(R.id.submit_btn_tv).performClick();
        assertEquals("请输入公司地址", ShadowToast.getTextOfLatestToast());

        type(form, R.id.company_address_edit, "浦东新区");
        // This number differs from the accepted one only in its last character, and the form
        // rejects it on its own check.
        type(form, R.id.id_card_edit, "110105194912310021");
        form.findViewById(R.id.submit_btn_tv).performClick();
        assertEquals("身份证号码验证不合法", ShadowToast.getTextOfLatestToast());
        // Settles so that any request that was queued would reach the server before the count is
        // compared.
        AppRunner.settle();
        assertEquals(requests, app.server.requests.size());
        assertFalse(form.isFinishing());
    }
}
