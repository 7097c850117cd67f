/*
 * Publishes a car source as the dealer in row 0. openForm walks the catalogue chain from the
 * middle tab and checks that every chain screen has gone. fillChoices sets the colours, plate
 * place, sales region and term through their picker screens and dialogs. Photos are created on the
 * device with AppRunner.devicePhoto and picked in the image grid. The tests check a full publish,
 * including the stored sale and the served image bytes; the refusals for a missing colour and for
 * fewer than three photos; the limit of five photos; and a failed upload that is sent again only
 * when tapped.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.selectphoto.ImageGridActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Publishing a car source from the middle tab, as the seeded dealer: the catalogue chain, the form, the photos. */
@RunWith(RobolectricTestRunner.class)
public class PublishCarSourceActivityTest {
    private AppRunner app;
    /**
     * Signed in during setup. Every form in these tests is opened from it.
     */
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        app = new AppRunner();
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000001", "abc123");
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    /** The middle tab, publish car source, then type, brand, series and model as the user taps them. */
    private PublishCarSourceActivity openForm() {
        // The texts are the type, brand, series and model, tapped in that order along the chain.
        PublishCarSourceActivity form = AppRunner.openPublishForm(main, R.id.mainPublish_dialog_llBtnArticle, PublishCarSourceActivity.class,
                "美规", "宝马", "X5", "2018款 xDrive35i 豪华型");
        for (Class<?> chain : new Class<?>[] {CarTypeActivity.class, SelectBrandActivity.class, SelectCarModelActivity.class, SelectCarStyleActivity.class}) {
            android.app.Activity left = com.dordavio.chaoshi.app.manager.ActivityStack.findActivity(chain);
            // Each chain screen must either be gone from the stack or be finishing once the form
            // is open.
            assertTrue(chain.getSimpleName(), left == null || left.isFinishing());
        }
        // The summary is the four chosen texts joined by single spaces.
        assertEquals("美规 宝马 X5 2018款 xDrive35i 豪华型", ((TextView) form.findViewById(R.id.car_source_tv)).getText().toString());
        return form;
    }

    private static void chooseColor(PublishCarSourceActivity form, int row, String color) {
        form.findViewById(row).performClick();
        // A colour is tapped, then confirmed with right_tv, before returning to the form.
        SelectCarColorActivity colors = AppRunner.follow(form, SelectCarColorActivity.class);
        AppRunner.tapText(colors.findViewById(R.id.recyclerview), color);
        colors.findViewById(R.id.right_tv).performClick();
        AppRunner.returnTo(form);
    }

    /** Colours, place, sales region and term: everything but the price and photos. */
    private static void fillChoices(PublishCarSourceActivity form) {
        chooseColor(form, R.id.surface_layout, "白色");
        chooseColor(form, R.id.interior_layout, "米色");
        form.findViewById(R.id.license_place_layout).performClick();
        SelectProvinceActivity places = AppRunner.follow(form, SelectProvinceActivity.class);
        AppRunner.tapText(places.findViewById(R.id.recyclerview), "天津市");
        AppRunner.returnTo(form);
        form.findViewById(R.id.area_layout).performClick();
        SelectAreaActivity regions = AppRunner.follow(form, SelectAreaActivity.class);
        AppRunner.tapText(regions.findViewById(R.id.recyclerview), "北区");
        AppRunner.returnTo(form);
        form.findViewById(R.id.term_layout).performClick();
        AppRunner.settle();
        AppRunner.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "15天");
        assertEquals("天津市", ((TextView) form.findViewById(R.id.license_place_tv)).getText().toString());
        assertEquals("北区", ((TextView) form.findViewById(R.id.area_tv)).getText().toString());
    }

    @Test
    public void aCarSourceWithThreePhotosIsPublishedAndListed() throws Exception {
        // Ends up holding the last of the three files, which is compared below with the first
        // served image.
        java.io.File photo = null;
        for (int i = 1; i <= 3; i++) {
            photo = AppRunner.devicePhoto("DCIM", "car" + i + ".jpg");
        }
        PublishCarSourceActivity form = openForm();
        fillChoices(form);
        ((EditText) form.findViewById(R.id.offer_edit)).setText("78");

        ViewGroup photos = (ViewGroup) form.findViewById(R.id.recyclerview);
        photos.findViewById(R.id.photo_img).performClick();
        ImageGridActivity grid = AppRunner.follow(form, ImageGridActivity.class);
        GridView cells = (GridView) grid.findViewById(R.id.gridview);
        // The grid has one extra cell in front of the photos, so the photos start at index 1.
        assertEquals(1 + 3, cells.getCount());
        for (int i = 1; i <= 3; i++) {
            cells.getChildAt(i).findViewById(R.id.image).performClick();
        }
        grid.findViewById(R.id.toolbar_right_tv).performClick();
        AppRunner.bringBack(grid, form);
        AppRunner.settle();
        // Each chosen photo gets one upload task.
        assertEquals(3, form.photoAdapter.uploadTasks.size());

        form.findViewById(R.id.publish_btn_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppRunner.settle();
        PublishSucessActivity done = AppRunner.follow(form, PublishSucessActivity.class);

        JSONArray sales = app.server.table("sales");
        JSONObject sale = sales.getJSONObject(sales.length() - 1);
        assertEquals("宝马X5 2018款 xDrive35i 豪华型", sale.getString("sale_title"));
        assertEquals(3, sale.getJSONArray("images").length());
        // The photo's URL serves the bytes that were uploaded, as a picture.
        java.net.URLConnection served = new java.net.URL(sale.getJSONArray("images").getString(0)).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        try (java.io.InputStream in = served.getInputStream()) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // The typed "78" is stored as the number 78.0.
        assertEquals(78.0, sale.getDouble("sale_price"), 0);
        // The plate place chosen in fillChoices is stored as area_id 120100, and the chosen region
        // is stored as the trading address.
        assertEquals(120100, sale.getInt("area_id"));
        assertEquals("北区", sale.getString("trading_address"));
        assertEquals("白色", sale.getJSONArray("appearances").getJSONObject(0).getString("color_name"));
        // The term "15天" is stored as 15 expired days.
        assertEquals(15, sale.getInt("expired_days"));

        done.findViewById(R.id.publish_continue_tv).performClick();
        // Continuing starts the type screen again with publishType 0.
        assertEquals(0, AppRunner.follow(done, CarTypeActivity.class).getIntent().getIntExtra("publishType", -1));
    }

    @Test
    public void noColourOrFewerThanThreePhotosIsRefusedBeforeAnyRequestAndAtMostFiveArePicked() throws Exception {
        for (int i = 1; i <= 6; i++) {
            AppRunner.devicePhoto("DCIM", "car" + i + ".jpg");
        }
        PublishCarSourceActivity form = openForm();
        int requests = app.server.requests.size();
        form.findViewById(R.id.publish_btn_tv).performClick();
        // The colour check comes before the photo check, so an empty form reports the colour
        // first.
        assertEquals("请选择车辆外观颜色", ShadowToast.getTextOfLatestToast());

        fillChoices(form);
        // Counted again after fillChoices, because the pickers themselves make requests.
        requests = app.server.requests.size();
        form.findViewById(R.id.publish_btn_tv).performClick();
        assertEquals("请至少上传三张车辆照片", ShadowToast.getTextOfLatestToast());
        AppRunner.settle();
        assertEquals(requests, app.server.requests.size());

        form.findViewById(R.id.recyclerview).findViewById(R.id.photo_img).performClick();
        ImageGridActivity grid = AppRunner.follow(form, ImageGridActivity.class);
        GridView cells = (GridView) grid.findViewById(R.id.gridview);
        for (int i = 1; i <= 6; i++) {
            cells.getChildAt(i).findViewById(R.id.image).performClick();
        }
        AppRunner.settle();
        // The sixth tap is refused, and the count stays at five of five.
        assertEquals("您最多只能选择5张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(5/5)", ((TextView) grid.findViewById(R.id.toolbar_right_tv)).getText().toString());
    }

    @Test
    public void aPhotoWhoseUploadFailedIsSentAgainWhenTappedAndTheServerTakesIt() throws Exception {
        AppRunner.devicePhoto("DCIM", "car1.jpg");
        PublishCarSourceActivity form = openForm();
        form.findViewById(R.id.recyclerview).findViewById(R.id.photo_img).performClick();
        ImageGridActivity grid = AppRunner.follow(form, ImageGridActivity.class);
        ((GridView) grid.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.image).performClick();
        grid.findViewById(R.id.toolbar_right_tv).performClick();
        // With the server stopped while the grid returns its pick, the upload fails, shows the
        // service error and stays pending.
        app.server.stop();
        AppRunner.bringBack(grid, form);
        assertEquals(form.getString(R.string.service_exception), ShadowToast.getTextOfLatestToast());
        assertTrue(form.photoAdapter.hasPendingUpload());

        // The restarted server may come back at a new address, so the client's base URL is reset
        // to what start returns.
        com.dordavio.chaoshi.app.api.ApiClient.baseUrl = app.server.start();
        // A failed upload is not sent again by itself, so an offline phone doesn't retry forever.
        AppRunner.settle();
        // Progress 3 marks the failed upload, and it stays at 3 through a settle.
        assertEquals(3, form.photoAdapter.uploadTasks.get(0).getProgress());
        form.findViewById(R.id.recyclerview).findViewById(R.id.photo_img).performClick();
        // Settles up to ten times and stops as soon as nothing is pending.
        for (int i = 0; i < 10 && form.photoAdapter.hasPendingUpload(); i++) {
            AppRunner.settle();
        }
        // Progress 2 follows a successful upload, and the task then holds the URL under the
        // uploads path.
        assertEquals(2, form.photoAdapter.uploadTasks.get(0).getProgress());
        assertTrue(form.photoAdapter.uploadTasks.get(0).getUrl().startsWith(com.dordavio.chaoshi.app.api.ApiClient.baseUrl + "uploads/"));
    }
}
