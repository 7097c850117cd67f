package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.fragment.HomeFragment;
import com.dordavio.chaoshi.app.fragment.SearchCarFragment;
import com.dordavio.chaoshi.app.model.CarSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals(3, home.adapter.getData().size());
        assertTrue(names(home.adapter.getData()).contains("宝马X5 2018款 xDrive35i 豪华型"));

        main.mTabHost.setCurrentTab(1);
        AppRunner.settle();
        SearchCarFragment findCar = (SearchCarFragment) main.getSupportFragmentManager().findFragmentByTag("找车");
        assertTrue(names(findCar.adapter.getData()).contains("求购 宝马X5 xDrive35i"));

        main.mTabHost.setCurrentTab(3);
        AppRunner.settle();
        assertTrue(AppRunner.visibleViews(main).toString().contains("本周车市行情"));

        main.mTabHost.setCurrentTab(4);
        AppRunner.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_regiter_tv).getVisibility());
    }

    @Test
    public void middleTabOpensThePublishChoicesAndSignedOutThemAskForLogin() {
        MainActivity main = app.startApp(MainActivity.class);
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog publish = ShadowDialog.getLatestDialog();
        assertTrue(publish.isShowing());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.mainPublish_dialog_llBtnArticle).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.mainPublish_dialog_llBtnMiniBlog).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.mainPublish_dialog_llBtnLetter).getVisibility());
        assertEquals(0, main.mTabHost.getCurrentTab());

        publish.findViewById(R.id.mainPublish_dialog_llBtnLetter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
