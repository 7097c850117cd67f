/*
 * Covers the wanted-car detail screen, reached in two ways. From the find-car tab's list, a
 * signed-in user contacts the poster, which both raises the offer count on the server and starts a
 * dial intent. From a direct intent with isShowFollow false, the screen opens with its follow
 * button hidden. READ_PHONE_STATE and CALL_PHONE are granted up front for each test.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** A wanted car's details, opened from the find-car tab, and contacting its poster. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarDetailsActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    @Test
    public void verifiedUserContactsThePosterAndTheOfferIsCounted() throws Exception {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.signIn(main, "13800000001", "abc123");
        // Tab index 1 is the find-car tab, whose recyclerview holds the seeded wanted cars.
        AppRunner.openTab(main, 1);

        AppRunner.tapCarRow((RecyclerView) main.findViewById(R.id.recyclerview), "求购 宝马X5 xDrive35i");
        SearchCarDetailsActivity details = AppRunner.follow(main, SearchCarDetailsActivity.class);
        assertTrue(AppRunner.visibleViews(details).toString().contains("B100002"));

        details.findViewById(R.id.now_contact_tv).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn)).performClick();
        // After the positive button and a settle, row index 1 of buys must show offer_nums 1. The
        // next started activity must be a dial intent for the poster's tel: URI.
        AppRunner.settle();
        assertEquals(1, app.server.table("buys").getJSONObject(1).getInt("offer_nums"));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals("tel:01055501234", dial.getDataString());
    }

    @Test
    public void followedListOpensDetailsWithoutTheFollowButton() throws Exception {
        MainActivity main = app.startApp(MainActivity.class);
        // Builds the intent a followed list would send, with buy_id 1 and isShowFollow false. The
        // activity is launched directly with Robolectric instead of by tapping a row.
        Intent fromFollows = new Intent(main, SearchCarDetailsActivity.class).putExtra("buy_id", 1).putExtra("isShowFollow", false);
        SearchCarDetailsActivity details = org.robolectric.Robolectric.buildActivity(SearchCarDetailsActivity.class, fromFollows).setup().get();
        AppRunner.settle();
        assertTrue(AppRunner.visibleViews(details).toString().contains("求购 奥迪A6L 45 TFSI"));
        // With isShowFollow false the follow view is GONE, not merely invisible.
        assertEquals(android.view.View.GONE, details.findViewById(R.id.follow_tv).getVisibility());
    }
}
