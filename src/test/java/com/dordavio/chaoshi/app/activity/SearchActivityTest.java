/*
 * Exercises the search screen opened from the home tab. It covers keyword search through the IME
 * search action, colour filtering, per-user search history kept in SharedPreferences, paging with
 * load-more and refresh, and entry from a home category. Each test starts the app against the
 * server held by AppRunner and drives views by id. It calls AppRunner.settle so queued work and
 * responses are processed before checking anything. Checks then read the visible view tree as a
 * string or the server's tables.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching car sources from the home tab's search box, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
     * Starts a fresh main activity and opens search from it. Tests that later need to return to
     * that same main screen use the overload below instead.
     */
    private SearchActivity openSearch() {
        return openSearch(app.startApp(MainActivity.class));
    }

    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.search_content_tv).performClick();
        return AppRunner.follow(main, SearchActivity.class);
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the edit, the same path a keyboard search key
     * takes. It then settles so the results request has finished before the caller inspects the
     * list.
     */
    private static void searchFor(SearchActivity search, String keyword) {
        EditText edit = (EditText) search.findViewById(R.id.content_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle();
    }

    @Test
    public void aKeywordNarrowsTheResults() {
        SearchActivity search = openSearch();
        searchFor(search, "宝马");

        // visibleViews renders the shown views as text. Passing that text as the assertion message
        // prints the whole screen when a check fails.
        String shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown, shown.contains("宝马X5"));
        assertFalse(shown, shown.contains("奔驰GLE"));

        AppRunner.tapCarRow((RecyclerView) search.findViewById(R.id.recyclerview), "宝马X5 2018款 xDrive35i 豪华型");
        // The tapped row must hand the detail screen a sale_id extra. Because 0 is the default, a
        // missing extra fails the comparison with 1.
        assertEquals(1, AppRunner.follow(search, CarSourceDetailsActivity.class).getIntent().getIntExtra("sale_id", 0));
    }

    @Test
    public void aColourChoiceReachesTheNextRequest() {
        SearchActivity search = openSearch();
        searchFor(search, "2018款");
        assertTrue(AppRunner.visibleViews(search).toString().contains("丰田普拉多"));
        search.findViewById(R.id.menu_color_layout).performClick();
        AppRunner.settle();
        RecyclerView colors = (RecyclerView) search.findViewById(R.id.color_recyclerview);
        // The settle before this lays the colour list out, so getChildAt can return row 2. That
        // row is the one whose name must then appear in the menu title as "黑色".
        colors.getChildAt(2).performClick();
        AppRunner.settle();

        String shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown, shown.contains("奔驰GLE"));
        assertFalse(shown, shown.contains("丰田普拉多"));
        assertTrue(shown, shown.contains("menu_color_title_tv AppCompatTextView \"黑色\""));
    }

    @Test
    public void historyIsKeptFilteredAsTypedAndClearedAfterTheConfirm() {
        MainActivity main = app.startApp(MainActivity.class);
        SearchActivity search = openSearch(main);
        searchFor(search, "宝马");
        searchFor(search, "奔驰");
        searchFor(search, "马");
        // "马" ends "宝马" but is an entry of its own; "宝马" stays whole.
        assertEquals("马<&&>奔驰<&&>宝马<&&>", search.getSharedPreferences(search.userPrefix + "search_history", 0)
                .getString(search.userPrefix + "search_history", ""));
        // Finishing this search screen and opening a new one checks that the stored history is
        // shown again by a fresh instance.
        search.finish();
        AppRunner.returnTo(main);

        search = openSearch(main);
        String shown = AppRunner.visibleViews(search).toString();
        // Newest first: "奔驰" was searched after "宝马", so it must come earlier in the rendered
        // text.
        assertTrue(shown, shown.indexOf("\"奔驰\"") < shown.indexOf("\"宝马\"") && shown.contains("\"宝马\""));

        ((EditText) search.findViewById(R.id.content_edit)).setText("宝");
        // Typing without the search action only filters the history list. Entries containing "宝"
        // stay and "奔驰" is hidden.
        AppRunner.settle();
        shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown.contains("\"宝马\""));
        assertFalse(shown.contains("\"奔驰\""));

        // Clearing history goes through a confirmation dialog. After the positive button, the
        // stored string is empty and the empty-state text is shown.
        search.findViewById(R.id.del_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals("", search.getSharedPreferences(search.userPrefix + "search_history", 0)
                .getString(search.userPrefix + "search_history", ""));
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.nothing_tv).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        // Twenty-two extra sales sharing the title prefix 测试车源 are appended straight to the server
        // table, with falling created_at values and empty colour arrays. With a page size of 20
        // the first search shows 20, and one load-more adds the remaining 2, giving 22.
        for (int i = 0; i < 22; i++) {
            app.server.table("sales").put(new org.json.JSONObject().put("sale_id", 100 + i).put("sale_title", "测试车源" + i)
                    .put("created_at", 1700000000 - i).put("appearances", new org.json.JSONArray())
                    .put("interiors", new org.json.JSONArray()));
        }
        SearchActivity search = openSearch();
        searchFor(search, "测试");
        assertEquals(20, search.carAdapter.getItemCount());

        com.jcodecraeer.xrecyclerview.XRecyclerView list =
                (com.jcodecraeer.xrecyclerview.XRecyclerView) search.findViewById(R.id.recyclerview);
        // Scrolling to the last item and then reporting an idle scroll state is what makes
        // XRecyclerView trigger load-more for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppRunner.settle();
        assertEquals(22, search.carAdapter.getItemCount());

        // Refresh starts again from the first page and replaces the list instead of appending to
        // it, so the count drops from 22 back to 20.
        list.setRefreshing(true);
        AppRunner.settle();
        assertEquals(20, search.carAdapter.getItemCount());
    }

    @Test
    public void aHomeCategoryListsItsTaggedCarsWithoutTheHistory() {
        MainActivity main = app.startApp(MainActivity.class);
        // The parent of the name view is clicked, standing for the whole category entry on the
        // home tab.
        android.view.View category = (android.view.View) main.findViewById(R.id.category_name_tv).getParent();
        assertEquals("特价车", ((android.widget.TextView) main.findViewById(R.id.category_name_tv)).getText().toString());
        category.performClick();
        SearchActivity search = AppRunner.follow(main, SearchActivity.class);

        // Only cars tagged with the first category are listed, and the untagged "宝马X5" is absent.
        String shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown, shown.contains("丰田普拉多"));
        assertFalse(shown, shown.contains("宝马X5"));
    }
}
