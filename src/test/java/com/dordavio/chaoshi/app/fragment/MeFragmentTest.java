/*
 * Tests the me tab's entries with a user already signed in. @Before starts a fresh AppRunner
 * server, grants READ_PHONE_STATE, starts MainActivity and signs in with a password, and @After
 * stops the server. Each test taps one entry on main, follows to the activity it starts, and
 * checks what that screen shows or what reached the server. The entries covered are feedback with
 * its length rule, followed and published sales and wanted cars with their detail screens, the
 * hotline dialog, and the web view opened for the methods entry.
 */
package com.dordavio.chaoshi.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.activity.FeedBackActivity;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.activity.MyFollowActivity;
import com.dordavio.chaoshi.app.activity.MyPublishActivity;
import com.dordavio.chaoshi.app.application.AppContext;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The me tab's entries, signed in. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private AppRunner app;
    /**
     * Shared by setup and every test, and already signed in when a test begins.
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

    @Test
    public void feedbackNeedsFiveCharactersAndReachesTheServer() throws Exception {
        main.findViewById(R.id.me_feedback_layout).performClick();
        FeedBackActivity feedback = AppRunner.follow(main, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_text)).setText("好用");
        feedback.findViewById(R.id.submit_btn_tv).performClick();
        AppRunner.settle();
        // Two characters are under the five-character minimum, so a toast shows and no feedbacks
        // row is written.
        assertEquals("至少输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server.table("feedbacks").length());

        ((EditText) feedback.findViewById(R.id.edit_text)).setText("希望增加更多车型");
        // Eight characters pass, so the activity finishes and the server stores the text unchanged
        // as content.
        feedback.findViewById(R.id.submit_btn_tv).performClick();
        AppRunner.settle();
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加更多车型", app.server.table("feedbacks").getJSONObject(0).getString("content"));
    }

    @Test
    public void myFollowsListTheFollowedCarSourcesAndWantedCars() throws Exception {
        // The first users row is given follows of sale 3 and buy 2 before the follow screen opens,
        // so it loads with exactly those.
        app.server.table("users").getJSONObject(0).put("follows_sales", new JSONArray().put(3)).put("follows_buys", new JSONArray().put(2));
        main.findViewById(R.id.me_follow_layout).performClick();
        MyFollowActivity follows = AppRunner.follow(main, MyFollowActivity.class);
        // The tab strip's first child holds one view per tab. Index 1 opens the wanted-cars page
        // and index 0 the car sources.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) follows.findViewById(R.id.pager_tabstrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppRunner.settle();
        String shown = AppRunner.visibleViews(follows).toString();
        // The followed wanted car must show, and a wanted car that is not followed must not.
        assertTrue(shown, shown.contains("求购 宝马X5 xDrive35i") && !shown.contains("求购 奥迪A6L 45 TFSI"));
        tabs.getChildAt(0).performClick();
        AppRunner.settle();
        // Tapping the followed sale's row opens its details screen, which must show the number
        // S100003.
        AppRunner.tapCarRow((RecyclerView) follows.findViewById(R.id.recyclerview), "丰田普拉多 2018款 2.7L TX-L");
        CarSourceDetailsActivity details = AppRunner.follow(follows, CarSourceDetailsActivity.class);
        assertTrue(AppRunner.visibleViews(details).toString().contains("S100003"));
    }

    @Test
    public void myPublishesListTheUsersCarSources() {
        main.findViewById(R.id.me_public_layout).performClick();
        MyPublishActivity publishes = AppRunner.follow(main, MyPublishActivity.class);
        String shown = AppRunner.visibleViews(publishes).toString();
        // visibleViews wraps each text in quotes, so these match whole labels: the price formatted
        // with one decimal and 万, and the two colours joined by a slash.
        assertTrue(shown, shown.contains("\"报价：76.0万\"") && shown.contains("\"黑色/黑色\""));
        AppRunner.tapCarRow((RecyclerView) publishes.findViewById(R.id.recyclerview), "奔驰GLE 2018款 GLE400 4MATIC");
        CarSourceDetailsActivity details = AppRunner.follow(publishes, CarSourceDetailsActivity.class);
        assertTrue(AppRunner.visibleViews(details).toString().contains("S100002"));
    }

    @Test
    public void myPublishesSecondTabListsTheUsersWantedCars() {
        main.findViewById(R.id.me_public_layout).performClick();
        MyPublishActivity publishes = AppRunner.follow(main, MyPublishActivity.class);
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) publishes.findViewById(R.id.pager_tabstrip)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppRunner.settle();
        String shown = AppRunner.visibleViews(publishes).toString();
        assertTrue(shown, shown.contains("求购 奥迪A6L 45 TFSI"));

        // The second pager child has its own recyclerview with the same id as the first page's
        // list, so the search starts from that child.
        AppRunner.tapCarRow((RecyclerView) ((android.support.v4.view.ViewPager) publishes.findViewById(R.id.pager))
                .getChildAt(1).findViewById(R.id.recyclerview), "求购 奥迪A6L 45 TFSI");
        // Tapping the published wanted car opens SearchCarDetailsActivity with its model in view.
        assertTrue(AppRunner.visibleViews(AppRunner.follow(publishes, com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity.class))
                .toString().contains("奥迪A6L"));
    }

    @Test
    public void theHotlineDialsItsNumberAndTheMethodsOpenInTheWebView() {
        // CALL_PHONE is granted first, so confirming the hotline dialog starts a dial intent whose
        // data is a tel: URI.
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.me_service_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals("tel:01055501234", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.me_method_layout).performClick();
        // The methods entry starts WebViewActivity with the entry's own label as the title extra.
        android.content.Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(com.dordavio.chaoshi.app.activity.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(main.getString(R.string.me_method_text), web.getStringExtra("title"));

        // The captured intent is replayed into a built WebViewActivity so its WebView settings and
        // chrome client can be checked.
        android.webkit.WebView page = org.robolectric.Robolectric.buildActivity(
                com.dordavio.chaoshi.app.activity.WebViewActivity.class, web).setup().get().findViewById(R.id.webview);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // A page's video in full screen shows in the page's place, and goes when it ends.
        android.view.View video = new android.view.View(page.getContext());
        // An empty callback is enough because only the view's placement is checked.
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        shadowOf(page).getWebChromeClient().onHideCustomView();
        // Hiding removes the custom view from its parent.
        assertEquals(null, video.getParent());
    }
}
