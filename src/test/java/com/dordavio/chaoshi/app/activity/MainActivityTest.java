/*
 * Covers the main tabbed screen and what it starts. One test follows the splash to the five tabs
 * and checks that each visited tab loads its list. Another recreates the splash before its delay
 * runs out and checks that the main screen is started exactly once. A third opens the publish
 * choices from the middle tab while signed out and is sent to login. The last offers a newer
 * version stored on the server, fails one download, then downloads the file with progress; the
 * test binds the DownloadService by hand, as Android would.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.service.DownloadService;
import com.dordavio.chaoshi.app.fragment.HomeFragment;
import com.dordavio.chaoshi.app.fragment.SearchCarFragment;
import com.dordavio.chaoshi.app.model.CarSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
     * Trims each name so the checks match the list text regardless of surrounding spaces.
     */
    private static List<String> names(List<CarSource> cars) {
        List<String> names = new ArrayList<>();
        for (CarSource car : cars) {
            names.add(car.getName().trim());
        }
        return names;
    }

    @Test
    public void splashLeadsToTheTabsAndEachTabLoadsItsList() {
        MainActivity main = app.startApp(MainActivity.class);
        // Tabs are indexed 0 to 4: the home tab, the find car tab at 1, the middle publish tab at
        // 2, the market tab at 3 and the me tab at 4.
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        // Fragments are looked up by their tab tag, which is the tab's label text.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        // The home list shows exactly the three cars the server holds for it.
        assertEquals(3, home.adapter.getData().size());
        assertTrue(names(home.adapter.getData()).contains("宝马X5 2018款 xDrive35i 豪华型"));

        main.mTabHost.setCurrentTab(1);
        AppRunner.settle();
        SearchCarFragment findCar = (SearchCarFragment) main.getSupportFragmentManager().findFragmentByTag("找车");
        assertTrue(names(findCar.adapter.getData()).contains("求购 宝马X5 xDrive35i"));

        main.mTabHost.setCurrentTab(3);
        AppRunner.settle();
        // The market tab is checked by the text of its visible views, not through a fragment.
        assertTrue(AppRunner.visibleViews(main).toString().contains("本周车市行情"));

        main.mTabHost.setCurrentTab(4);
        AppRunner.settle();
        // Signed out, the me tab shows the login and register entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_regiter_tv).getVisibility());
    }

    @Test
    public void aSplashTurnedBeforeItsTimeStartsTheMainScreenOnce() {
        // Recreating the splash before its delay ends is the case where a second start of the main
        // screen could occur.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        // Advancing the main looper three seconds lets the splash delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first read must find one start and the second must find none, which together prove
        // there was exactly one start.
        assertNotNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
        assertNull(shadowOf(AppContext.getInstance()).getNextStartedActivity());
    }

    @Test
    public void middleTabOpensThePublishChoicesAndSignedOutThemAskForLogin() {
        MainActivity main = app.startApp(MainActivity.class);
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog publish = ShadowDialog.getLatestDialog();
        assertTrue(publish.isShowing());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.mainPublish_dialog_llBtnArticle).getVisibility());
        // The batch choice exists in the dialog but is hidden. PublishBatchActivityTest presses it
        // anyway.
        assertEquals(View.GONE, publish.findViewById(R.id.mainPublish_dialog_llBtnMiniBlog).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.mainPublish_dialog_llBtnLetter).getVisibility());
        // Tapping the middle tab only opens the dialog and leaves tab 0 selected.
        assertEquals(0, main.mTabHost.getCurrentTab());

        publish.findViewById(R.id.mainPublish_dialog_llBtnLetter).performClick();
        // Signed out, choosing a publish option starts LoginActivity instead of the form.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloadedWithItsProgress() throws Exception {
        // The version entry, with versionCode 2, is stored before the app starts so that the
        // update offer appears on launch.
        app.server.table("versions").put(new org.json.JSONObject().put("versionCode", 2).put("versionName", "1.1").put("file", "chaoshi-1.1.apk"));
        MainActivity main = app.startApp(MainActivity.class);
        // The offer is checked only after two seconds on the main looper plus a settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRunner.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请更新到最新版本", ((TextView) offer.findViewById(R.id.message_tv)).getText().toString());

        // The system's part: the service the app binds to, created as Android would create it.
        android.app.Application system = main.getApplication();
        // Robolectric does not create a bound service on its own. The test builds one and
        // registers its private binder field, read by reflection, as the result of binding to that
        // component.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        java.lang.reflect.Field binder = DownloadService.class.getDeclaredField("binder");
        binder.setAccessible(true);
        shadowOf(system).setComponentNameAndServiceForBindService(new android.content.ComponentName(system, DownloadService.class),
                (android.os.IBinder) binder.get(service));
        offer.findViewById(R.id.positive_btn).performClick();
        // Passes the service intent that the app started, as the system would on binding.
        service.onBind(shadowOf(system).getNextStartedService());
        // The file isn't there yet: the failure shows, and the offer can be taken again.
        AppRunner.settle();
        // With no file on the server, the dialog stays open and shows the failure, so its positive
        // button can be pressed again.
        assertEquals("下载失败", ((TextView) offer.findViewById(R.id.message_tv)).getText().toString());
        assertTrue(offer.isShowing());
        // A 200 × 1024 = 204800 byte file is what the download must write in full.
        app.server.files.put("chaoshi-1.1.apk", new byte[200 * 1024]);
        offer.findViewById(R.id.positive_btn).performClick();
        // Settles up to eight times and stops as soon as the dialog closes, so the loop cannot run
        // without end.
        for (int i = 0; i < 8 && offer.isShowing(); i++) {
            AppRunner.settle();
        }
        // The dialog keeps its last progress text after it closes.
        assertTrue(((TextView) offer.findViewById(R.id.message_tv)).getText().toString().startsWith("正在下载...("));
        assertTrue(!offer.isShowing());
        File apk = new File(AppContext.getInstance().downloadDir, "chaoshi-1.1.apk");
        assertEquals(200 * 1024, apk.length());
        Intent install = shadowOf(system).getNextStartedActivity();
        // A finished download starts an activity whose intent carries the package archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
