/*
 * Robolectric tests that drive the find-car tab of MainActivity through its brand, price and
 * district filter menus and its search box. They check the rows in the fragment's adapter and the
 * requests recorded by the AppRunner's server. Each test gets a fresh AppRunner in startServer,
 * and stopServer stops its server afterwards, so the recorded requests belong to one test. The tap
 * and shows helpers walk the view tree depth first to click a view with a given id whose subtree
 * shows a given text. AppRunner.settle is called after each click and before the adapter or the
 * requests are read.
 */
package com.dordavio.chaoshi.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The find-car tab's wanted cars and their filter panels, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarFragmentTest {
    /**
     * Created anew before every test; its server field both answers the app and records each
     * request as a string.
     */
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so every test's server is stopped.
        app.server.stop();
    }

    /** Taps the view with the id whose subtree shows text. */
    private static boolean tap(View view, int id, String text) {
        // The view itself is checked before its children, so when the id repeats at several
        // depths, the outermost match whose subtree holds the text is clicked. performClick's
        // result is returned as is: if it reports false, the search ends there without trying
        // later siblings.
        if (view.getId() == id && shows(view, text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are tried in index order and the first successful tap stops the walk,
                // so only one row is clicked even if several show the text.
                if (tap(((ViewGroup) view).getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // The whole text must be equal, not merely contained, so "宝马" does not match a row reading
        // "宝马X5". Any TextView subclass counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aBrandChoiceNarrowsTheWantedCarsAndIsKeptAsRecent() {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.openTab(main, 1);
        // The fragment is looked up by its tag, so it is only found once openTab has added it.
        SearchCarFragment findCar = (SearchCarFragment) main.getSupportFragmentManager().findFragmentByTag("找车");
        // With no filter chosen the list holds both wanted cars the server returns.
        assertEquals(2, findCar.adapter.getData().size());

        main.findViewById(R.id.menu_brand_layout).performClick();
        AppRunner.settle();
        View brands = main.findViewById(R.id.brand_recyclerview);
        // The dump of visible views becomes the failure message, showing what was on screen when
        // no brand row matched.
        assertTrue(AppRunner.visibleViews(main).toString(), tap(brands, R.id.select_brand_layout, "宝马"));
        AppRunner.settle();

        assertEquals(1, findCar.adapter.getData().size());
        assertEquals("求购 宝马X5 xDrive35i", findCar.adapter.getData().get(0).getName());
        // The choice must reach the server as the brand_id=12 query parameter on the buys request,
        // not only narrow the list locally.
        assertTrue(app.server.requests.stream().anyMatch(r -> r.startsWith("GET api/car/buys") && r.contains("brand_id=12")));

        main.findViewById(R.id.menu_brand_layout).performClick();
        AppRunner.settle();
        // lately_tv is looked up inside the brand list's subtree; it shows only after a brand has
        // been picked once.
        assertEquals(View.VISIBLE, brands.findViewById(R.id.lately_tv).getVisibility());
    }

    @Test
    public void priceAndDistrictChoicesNarrowTheWantedCars() {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.openTab(main, 1);
        SearchCarFragment findCar = (SearchCarFragment) main.getSupportFragmentManager().findFragmentByTag("找车");

        main.findViewById(R.id.menu_price_layout).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.visibleViews(main).toString(), tap(main.findViewById(R.id.price_view), R.id.list_layout, "30-50万"));
        AppRunner.settle();
        assertEquals(1, findCar.adapter.getData().size());
        assertEquals("求购 奥迪A6L 45 TFSI", findCar.adapter.getData().get(0).getName());

        // Choosing the all-prices entry, whose label comes from the string resource, brings back
        // both rows, so the district filter below is tested on its own.
        tap(main.findViewById(R.id.price_view), R.id.list_layout, main.getString(R.string.all_price_text));
        AppRunner.settle();
        assertEquals(2, findCar.adapter.getData().size());
        main.findViewById(R.id.menu_district_layout).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.visibleViews(main).toString(), tap(main.findViewById(R.id.district_view), R.id.select_city_layout, "北京"));
        AppRunner.settle();
        assertEquals(1, findCar.adapter.getData().size());
        assertEquals("求购 奥迪A6L 45 TFSI", findCar.adapter.getData().get(0).getName());
    }

    @Test
    public void itsSearchBoxFindsWantedCarsAndOpensTheWantedCar() {
        MainActivity main = app.startApp(MainActivity.class);
        AppRunner.openTab(main, 1);
        // Tapping the tab's search box starts SearchActivity, which follow returns once started.
        main.findViewById(R.id.edit_content_tv).performClick();
        com.dordavio.chaoshi.app.activity.SearchActivity search =
                AppRunner.follow(main, com.dordavio.chaoshi.app.activity.SearchActivity.class);
        android.widget.EditText edit = (android.widget.EditText) search.findViewById(R.id.content_edit);
        edit.setText("奥迪");
        // Acts as the keyboard's search key, which submits the typed keyword.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle();
        // The keyword is matched unencoded inside the recorded request string.
        assertTrue(app.server.requests.stream().anyMatch(r -> r.startsWith("GET api/car/buys") && r.contains("keywords=奥迪")));

        AppRunner.tapCarRow((android.support.v7.widget.RecyclerView) search.findViewById(R.id.recyclerview), "求购 奥迪A6L 45 TFSI");
        // The detail screen is told which wanted car to show by the buy_id extra, 1 for this row.
        assertEquals(1, AppRunner.follow(search, com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity.class)
                .getIntent().getIntExtra("buy_id", 0));
    }
}
