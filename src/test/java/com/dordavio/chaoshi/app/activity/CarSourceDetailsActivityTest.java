/*
 * Exercises a car source's details screen, reached by tapping a row of the home feed. Setup grants
 * READ_PHONE_STATE before every test, and the dialing test adds CALL_PHONE on top. Tests either
 * stay signed out or sign in from the me tab with password abc123 and then go back to tab 0.
 * Assertions read both the screen and the server's JSON tables, so a follow tap is checked against
 * follows_sales as well as the button text. A settle call after each tap lets the network replies
 * land before anything is checked.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A car source's details, opened from the home feed. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceDetailsActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    private CarSourceDetailsActivity openFromFeed(MainActivity main, String title) {
        // The title must equal a row's trimmed car_name_tv text exactly; the list is scrolled to
        // its end before the search.
        AppRunner.tapCarRow((RecyclerView) main.findViewById(R.id.recyclerview), title);
        return AppRunner.follow(main, CarSourceDetailsActivity.class);
    }

    /**
     * Uses the account 13800000001 unless a test names another mobile number.
     */
    private void signIn(MainActivity main) {
        signIn(main, "13800000001");
    }

    private void signIn(MainActivity main, String mobile) {
        AppRunner.signIn(main, mobile, "abc123");
        // AppRunner.signIn leaves the main screen on tab 4, so this switches back to the first tab
        // before the feed is tapped.
        AppRunner.openTab(main, 0);
    }

    @Test
    public void detailsShowTheServersRecordAndFollowToggles() throws Exception {
        MainActivity main = app.startApp(MainActivity.class);
        signIn(main);
        CarSourceDetailsActivity details = openFromFeed(main, "奔驰GLE 2018款 GLE400 4MATIC");
        String shown = AppRunner.visibleViews(details).toString();
        assertTrue(shown, shown.contains("S100002"));
        assertTrue(shown, shown.contains("上海外高桥"));
        // The details item fills the list's width.
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recyclerview);
        View item = contactButton(details);
        // Climbs from the contact view to the list's direct child, the item itself, whose width is
        // compared with the list's.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        assertEquals(list.getWidth(), item.getWidth());
        TextView follow = (TextView) details.findViewById(R.id.follow_tv);
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        AppRunner.settle();
        assertEquals("取消关注", follow.getText().toString());
        // After one follow, the first record in users holds 2 in follows_sales; the second tap
        // below empties that array again.
        assertEquals(2, app.server.table("users").getJSONObject(0).getJSONArray("follows_sales").getInt(0));

        follow.performClick();
        AppRunner.settle();
        assertEquals("+关注", follow.getText().toString());
        assertEquals(0, app.server.table("users").getJSONObject(0).getJSONArray("follows_sales").length());
    }

    private static View contactButton(CarSourceDetailsActivity details) {
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recyclerview);
        // Scrolling to the last position and settling before the lookup lets a row bound only at
        // the end of the list be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        return details.findViewById(R.id.now_contact_tv);
    }

    @Test
    public void signedOutFollowAndContactOpenLogin() {
        MainActivity main = app.startApp(MainActivity.class);
        CarSourceDetailsActivity details = openFromFeed(main, "奔驰GLE 2018款 GLE400 4MATIC");
        details.findViewById(R.id.follow_tv).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // start caused by the contact tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        contactButton(details).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInContactDialsAndTheBannerOpensThePictures() throws Exception {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // Set before startApp so the second sales record already has one image when the details
        // load, giving the banner an item at position 0.
        app.server.table("sales").getJSONObject(1).put("images", new org.json.JSONArray().put("http://127.0.0.1:9/a.jpg"));
        MainActivity main = app.startApp(MainActivity.class);
        signIn(main, "13800000002");
        CarSourceDetailsActivity details = openFromFeed(main, "奔驰GLE 2018款 GLE400 4MATIC");
        android.widget.AdapterView<?> banner = (android.widget.AdapterView<?>) details.findViewById(R.id.ad_gallery);
        banner.performItemClick(banner, 0, 0);
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        contactButton(details).performClick();
        android.app.Dialog call = null;
        // Scans every shown dialog, and a later match replaces an earlier one; dialogs without
        // message_tv are skipped.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) shown.findViewById(R.id.message_tv);
            if (message != null && message.getText().toString().equals("000-00000000")) {
                call = shown;
            }
        }
        call.findViewById(R.id.positive_btn).performClick();
        // The number shown as 000-00000000 is dialed without its dash: 3 + 8 zeros give
        // tel:00000000000.
        assertEquals("tel:00000000000", shadowOf(details).getNextStartedActivity().getDataString());
    }
}
