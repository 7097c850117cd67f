package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;

import org.junit.After;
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

    private SearchActivity openSearch() {
        MainActivity main = app.startApp(MainActivity.class);
        main.findViewById(R.id.search_content_tv).performClick();
        return AppRunner.follow(main, SearchActivity.class);
    }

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

        String shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown, shown.contains("宝马X5"));
        assertFalse(shown, shown.contains("奔驰GLE"));
    }

    @Test
    public void aColourChoiceReachesTheNextRequest() {
        SearchActivity search = openSearch();
        searchFor(search, "2018款");
        assertTrue(AppRunner.visibleViews(search).toString().contains("丰田普拉多"));
        search.findViewById(R.id.menu_color_layout).performClick();
        AppRunner.settle();
        RecyclerView colors = (RecyclerView) search.findViewById(R.id.color_recyclerview);
        colors.getChildAt(2).performClick();
        AppRunner.settle();

        String shown = AppRunner.visibleViews(search).toString();
        assertTrue(shown, shown.contains("奔驰GLE"));
        assertFalse(shown, shown.contains("丰田普拉多"));
        assertTrue(shown, shown.contains("menu_color_title_tv AppCompatTextView \"黑色\""));
    }
}
