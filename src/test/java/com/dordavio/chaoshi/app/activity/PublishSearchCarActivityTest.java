/*
 * Drives the wanted-car form end to end as the signed-in buyer: the form is opened from the main
 * screen's publish dialog with a brand, series and model already chosen, each picker row is
 * filled, a term and an offer are set, and the publish dialog is confirmed. The test then reads
 * the newest row of the server's buys table. Each picker step runs the same round trip: click a
 * row, follow the picker it starts, tap an entry and return. The form's own state therefore has to
 * survive every trip out to a picker and back.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Publishing a wanted car from the middle tab, as the seeded buyer (personal verification only). */
@RunWith(RobolectricTestRunner.class)
public class PublishSearchCarActivityTest {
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
     * Clicks a form row and follows the activity of the given class that the row starts. It taps
     * the entry whose text equals choice in that picker's recyclerview, then brings the form back
     * to the front so the next step runs on it.
     */
    private static void pick(PublishSearchCarActivity form, int row, Class<? extends android.app.Activity> picker, String choice) {
        form.findViewById(row).performClick();
        AppRunner.tapText(AppRunner.follow(form, picker).findViewById(R.id.recyclerview), choice);
        AppRunner.returnTo(form);
    }

    @Test
    public void aWantedCarIsPublishedWithItsColoursAndPlace() throws Exception {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000002", "abc123");
        PublishSearchCarActivity form = AppRunner.openPublishForm(main, R.id.mainPublish_dialog_llBtnLetter, PublishSearchCarActivity.class,
                "中规", "奥迪", "Q7", "2018款 55 TFSI 技术型");

        pick(form, R.id.surface_layout, SelectCarColorActivity.class, "黑色");
        pick(form, R.id.interior_layout, SelectCarColorActivity.class, "米色");
        pick(form, R.id.license_place_layout, SelectProvinceActivity.class, "成都市");
        pick(form, R.id.area_layout, SelectAreaActivity.class, "西区");
        // The term is chosen from a dialog rather than an activity. After the click settles, the
        // newest dialog's decor view is searched for the option text.
        form.findViewById(R.id.term_layout).performClick();
        AppRunner.settle();
        AppRunner.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "7天");
        ((EditText) form.findViewById(R.id.offer_edit)).setText("85");
        form.findViewById(R.id.publish_btn_tv).performClick();
        // Publishing first asks for confirmation, and only the positive button goes on. The settle
        // after it lets the response arrive before the success screen is followed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppRunner.settle();
        AppRunner.follow(form, PublishSucessActivity.class);

        JSONArray buys = app.server.table("buys");
        // The new row is taken as the last element of buys, so this check relies on published rows
        // being appended at the end.
        JSONObject buy = buys.getJSONObject(buys.length() - 1);
        assertEquals("求购 奥迪Q7 2018款 55 TFSI 技术型", buy.getString("buy_title"));
        assertEquals("2", buy.getString("user_id"));
        // area_id is compared as a number, while user_id on the line above is compared as a
        // string.
        assertEquals(510100, buy.getInt("area_id"));
        assertEquals("黑色", buy.getJSONArray("appearances").getJSONObject(0).getString("color_name"));
        assertEquals("米色", buy.getJSONArray("interiors").getJSONObject(0).getString("color_name"));
        assertEquals(85.0, buy.getDouble("buy_price"), 0);
    }
}
