/*
 * Tests the city chooser opened from the home tab's location label, and the located city set at
 * start. count tallies the server's recorded requests that start with a method-and-path prefix and
 * contain a given part. That lets the tests check two things: choosing a city refetches sales for
 * that area, and the area list is requested only once across two openings of the chooser. The
 * amap.location system property sets the located city for one test and is cleared after every test
 * so it cannot leak into the next.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Choosing the city from the home tab, and locating it. */
@RunWith(RobolectricTestRunner.class)
public class SelectProvinceActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        app.server.stop();
        System.clearProperty("amap.location");
    }

    /**
     * For example, prefix "GET api/car/sales" with part "area_id=310100" counts only sales
     * requests naming that area. An empty part counts every request with the prefix.
     */
    private int count(String prefix, String part) {
        int n = 0;
        for (String request : app.server.requests) {
            n += request.startsWith(prefix) && request.contains(part) ? 1 : 0;
        }
        return n;
    }

    private SelectProvinceActivity openChooser(MainActivity main) {
        main.findViewById(R.id.location_tv).performClick();
        return AppRunner.follow(main, SelectProvinceActivity.class);
    }

    @Test
    public void pickedCityReachesTheHomeFeedAndTheCitiesComeFromTheCacheNextTime() {
        MainActivity main = app.startApp(MainActivity.class);
        SelectProvinceActivity chooser = openChooser(main);
        assertEquals(1, count("GET api/area", ""));
        RecyclerView cities = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        // the header, "全部城市" and the eight seeded cities
        assertEquals(1 + 1 + 8, cities.getAdapter().getItemCount());
        chooser.findViewById(R.id.right_tv).performClick();
        AreaExplainActivity explain = AppRunner.follow(chooser, AreaExplainActivity.class);
        assertEquals("上海、江苏", ((TextView) explain.findViewById(R.id.east_area_infor_tv)).getText().toString());
        City shanghai = new City();
        shanghai.setAreaId(310100);
        shanghai.setAreaName("上海市");
        // emit is given a City built by hand, as a tapped row would supply. The chooser must
        // finish, and both the home label and the next sales request must carry area 310100.
        chooser.emit(shanghai);
        AppRunner.settle();
        assertTrue(chooser.isFinishing());
        assertEquals("上海市", ((TextView) main.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(1, count("GET api/car/sales", "area_id=310100"));

        // Opening the chooser a second time must not request the area list again, so the count
        // stays at 1.
        openChooser(main);
        assertEquals(1, count("GET api/area", ""));
    }

    @Test
    public void locatedCityShowsOnTheHomeTab() {
        // The property holds the area id and the name separated by a comma. The asserts below
        // expect 120100 on the sales request and 天津市 on the label.
        System.setProperty("amap.location", "120100,天津市");
        MainActivity main = app.startApp(MainActivity.class);
        // idleFor runs main-looper tasks scheduled within the next second, then settle lets the
        // resulting sales request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.settle();
        assertEquals("天津市", ((TextView) main.findViewById(R.id.location_tv)).getText().toString());
        assertEquals(1, count("GET api/car/sales", "area_id=120100"));
    }
}
