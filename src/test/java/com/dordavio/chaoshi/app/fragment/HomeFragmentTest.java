/*
 * Drives the home tab of MainActivity against the test server that AppRunner runs, which each test
 * gets fresh in @Before and stops in @After. Tests seed data by editing the server's tables before
 * startApp, then check the screen, the fragment's adapter, or the requests the app logged in
 * server.requests. The cases cover the banner dots and recommended items, the first sales request,
 * a served picture drawn into the banner slot, load-more and refresh paging, and retrying from the
 * error layout.
 */
package com.dordavio.chaoshi.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.api.ApiClient;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home feed, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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
     * Adds count sale rows with ids starting at 100 and created_at falling by one per row, so row
     * 0 is the newest. For example, count 22 gives ids 100 to 121, each in area 310100 with empty
     * appearance and interior lists.
     */
    private void addSales(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            app.server.table("sales").put(new JSONObject().put("sale_id", 100 + i).put("sale_title", "测试车源" + i)
                    .put("area_id", 310100).put("created_at", 1700000000 - i).put("appearances", new org.json.JSONArray())
                    .put("interiors", new org.json.JSONArray()));
        }
    }

    private static HomeFragment home(MainActivity main) {
        // The fragment is looked up by the tab's title tag, so the cast fails if another fragment
        // holds that tag.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    @Test
    public void feedShowsBannersRecommendsAndTheDefaultCitysNewestCars() {
        MainActivity main = app.startApp(MainActivity.class);
        ViewGroup dots = (ViewGroup) ((ViewGroup) main.findViewById(R.id.adv_scrollPoints)).getChildAt(0);
        // The seeded banners give exactly two page dots in the first child of adv_scrollPoints.
        assertEquals(2, dots.getChildCount());
        assertTrue(AppRunner.visibleViews(main).toString().contains("宝马X5"));
        // With no sales added, the home list holds the three rows already in the data.
        assertEquals(3, home(main).adapter.getData().size());
        boolean askedForFirstPage = false;
        for (String request : app.server.requests) {
            // The first page must request area_id=0, offset=0 and num=20. The OR means any single
            // logged request that matches is enough.
            askedForFirstPage |= request.startsWith("GET api/car/sales") && request.contains("area_id=0")
                    && request.contains("offset=0") && request.contains("num=20");
        }
        // The request log is the failure message, so a miss shows what was actually sent.
        assertTrue(app.server.requests.toString(), askedForFirstPage);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBannerSlotShowsThePictureTheServerGives() throws Exception {
        // A solid red 80 by 40 PNG is served at uploads/ads/red.png and set as the image of both
        // banner rows. The slot's centre pixel can only be red if that served picture was fetched
        // and drawn.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(80, 40, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        app.server.uploads.put("ads/red.png", png.toByteArray());
        for (int i = 0; i < 2; i++) {
            app.server.table("indexslides").getJSONObject(i).put("image", ApiClient.baseUrl + "uploads/ads/red.png");
        }
        MainActivity main = app.startApp(MainActivity.class);
        // Settling lets the image request finish before the slot is measured and drawn.
        AppRunner.settle();
        android.view.View banner = main.findViewById(R.id.item_icon);
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // The first draw starts the cross-fade from the placeholder; a second later it has ended.
        banner.draw(new android.graphics.Canvas(shown));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        banner.draw(new android.graphics.Canvas(shown));
        assertEquals(android.graphics.Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        // Adding 22 sales to the 3 already present makes 25 rows. The first page stops at 20, and
        // load-more adds the remaining 5, giving 20 + 5 = 25.
        addSales(22);
        MainActivity main = app.startApp(MainActivity.class);
        HomeFragment home = home(main);
        assertEquals(20, home.adapter.getData().size());

        XRecyclerView list = (XRecyclerView) main.findViewById(R.id.recyclerview);
        // Load-more runs once the list is scrolled to its last row and reported idle. Each settle
        // lets the scroll and then the request complete.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppRunner.settle();
        assertEquals(25, home.adapter.getData().size());

        // Refresh reloads from offset 0 and replaces the list, so it drops back to one page of 20
        // instead of growing past 25.
        list.setRefreshing(true);
        AppRunner.settle();
        assertEquals(20, home.adapter.getData().size());
    }

    @Test
    public void errorLayoutRetriesWhenTapped() {
        // ApiClient.baseUrl is static and shared, so the real value is kept for the retry.
        // Pointing at port 9 on the loopback address makes the first load fail and show the error
        // layout.
        String server = ApiClient.baseUrl;
        ApiClient.baseUrl = "http://127.0.0.1:9/";
        MainActivity main = app.startApp(MainActivity.class);
        EmptyLayout error = (EmptyLayout) main.findViewById(R.id.error_layout);
        // The failed load leaves error state 1. After a good retry the state is 4.
        assertEquals(1, error.getErrorState());

        ApiClient.baseUrl = server;
        // Tapping the error layout reloads using the restored URL, which brings back the three
        // rows.
        error.performClick();
        AppRunner.settle();
        assertEquals(3, home(main).adapter.getData().size());
        assertEquals(4, error.getErrorState());
    }
}
