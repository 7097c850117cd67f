/*
 * Exercises the personal info screen reached from the me tab. openInfo signs in with the given
 * account, by default the user stored in row 0. The tests check that saving sends both typed and
 * picked fields and updates the locally stored user, that a bound account can be linked and
 * unlinked through the qq row, that a camera photo is cropped and uploaded as the avatar even when
 * the answer comes after the screen has gone, and that a form with nothing filled is refused. The
 * server rows are read after each settle.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal info, from the me tab: saving the fields and the picked ones, the avatar, binding and unbinding QQ. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInforActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
        // Every test here runs with the phone-state permission already granted.
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        app.server.stop();
        // The property is cleared after each test so that it cannot reach the other tests running
        // in the same JVM.
        System.clearProperty("umeng.account.qq");
    }

    @Test
    public void fieldsAreSavedAndQqIsBoundThenUnbound() throws Exception {
        // The first comma-separated part, "qq-7", is what the server ends up storing as the bound
        // identifier.
        System.setProperty("umeng.account.qq", "qq-7,王经理,");
        PersonalInforActivity info = openInfo();

        ((EditText) info.findViewById(R.id.user_name_tv)).setText("王总");
        ((EditText) info.findViewById(R.id.company_edit)).setText("远东国际汽贸");
        info.findViewById(R.id.complete_btn_tv).performClick();
        AppRunner.settle();
        // Row 0 is the account that openInfo signs in by default.
        JSONObject user = app.server.table("users").getJSONObject(0);
        assertEquals("王总", user.getString("name"));
        assertEquals("远东国际汽贸", user.getString("company"));
        // The nature was not edited, but it is saved with the rest, so the fields already picked
        // are sent along with the typed ones.
        assertEquals("平行进口商", user.getJSONObject("company_nature").getString("company_nature_name"));
        // The user kept on the device is updated to the saved name as well as the server row.
        assertEquals("王总", AppContext.getInstance().loadUser().getName());

        info.findViewById(R.id.qq_num_layout).performClick();
        AppRunner.settle();
        // After the tap and a settle, the row shows the bound label.
        assertEquals(info.getString(R.string.binded_text), ((TextView) info.findViewById(R.id.qq_num_edit)).getText().toString());
        assertEquals("qq-7", user.getJSONArray("auths").getJSONObject(0).getString("identifier"));

        info.findViewById(R.id.qq_num_layout).performClick();
        // With an account already bound, the tap opens a dialog, and its negative button removes
        // the binding from both the server and the stored user.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
        AppRunner.settle();
        assertEquals(0, user.getJSONArray("auths").length());
        assertTrue(com.dordavio.chaoshi.app.util.StringUtils.isEmpty(AppContext.getInstance().loadUser().getQqIdentifier()));
    }

    private PersonalInforActivity openInfo() {
        return openInfo("13800000001");
    }

    private PersonalInforActivity openInfo(String mobile) {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, mobile, "abc123");
        main.findViewById(R.id.user_message_layout).performClick();
        return AppRunner.follow(main, PersonalInforActivity.class);
    }

    @Test
    public void aCameraPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        PersonalInforActivity info = openInfo();
        info.findViewById(R.id.user_header_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
        AppRunner.takePhoto(info);
        // The photo is first answered from the camera and then from the crop action. Only after
        // the crop is the avatar uploaded.
        AppRunner.answerWithPhoto(info, "com.android.camera.action.CROP");
        String avatar = app.server.table("users").getJSONObject(0).getString("avatar");
        assertTrue(avatar, avatar.startsWith(com.dordavio.chaoshi.app.api.ApiClient.baseUrl + "uploads/"));
        assertEquals(avatar, AppContext.getInstance().loadUser().getAvatar());

        // The screen left while the next photo uploads: the answer still saves it.
        info.findViewById(R.id.user_header_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
        AppRunner.takePhoto(info);
        AppRunner.answerWithPhoto(info, "com.android.camera.action.CROP", true);
        String next = app.server.table("users").getJSONObject(0).getString("avatar");
        // The second upload must replace the first, so the stored URL changes.
        assertTrue(!next.equals(avatar));
        assertEquals(next, AppContext.getInstance().loadUser().getAvatar());
    }

    @Test
    public void anEmptyFormIsRefusedBeforeAnyRequest() throws Exception {
        // Clearing this user's area makes the form really empty once the name below is cleared
        // too.
        app.server.table("users").getJSONObject(1).put("company_area", new JSONObject());
        PersonalInforActivity info = openInfo("13800000002");
        ((EditText) info.findViewById(R.id.user_name_tv)).setText("");
        info.findViewById(R.id.complete_btn_tv).performClick();
        AppRunner.settle();
        // The refusal asks for at least one field to be filled, and the screen stays open.
        assertEquals("至少要填写一项进行提交", ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
    }

    @Test
    public void theCityNatureAndTypePickersFillTheFormAndAreSaved() throws Exception {
        PersonalInforActivity info = openInfo();
        info.findViewById(R.id.city_layout).performClick();
        // The chosen city is stored as area_id "110100".
        AppRunner.tapText(AppRunner.follow(info, SelectProvinceActivity.class).findViewById(R.id.recyclerview), "北京市");
        AppRunner.returnTo(info);
        info.findViewById(R.id.company_nature_layout).performClick();
        AppRunner.tapText(AppRunner.follow(info, CompanyNatureActivity.class).findViewById(R.id.recyclerview), "4S店");
        AppRunner.returnTo(info);
        info.findViewById(R.id.company_type_layout).performClick();
        AppRunner.settle();
        AppRunner.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中东版");
        assertEquals("北京市", ((TextView) info.findViewById(R.id.city_tv)).getText().toString());

        info.findViewById(R.id.complete_btn_tv).performClick();
        AppRunner.settle();
        JSONObject user = app.server.table("users").getJSONObject(0);
        assertEquals("110100", user.getJSONObject("company_area").getString("area_id"));
        assertEquals("4S店", user.getJSONObject("company_nature").getString("company_nature_name"));
        assertEquals("中东版", user.getJSONObject("business_category").getString("spec_names"));
    }
}
