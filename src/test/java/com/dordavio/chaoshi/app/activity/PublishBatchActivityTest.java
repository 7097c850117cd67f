/*
 * Publishes several car sources from typed lines as the dealer stored in row 0 of users. The test
 * opens the tips screen, copies the sample text to the clipboard and returns. It then submits
 * three texts in turn. A line with too few fields is refused as bad format, and a line whose price
 * is not a number is refused with its line number; neither adds to the sales table. The last text
 * adds two sales, one of which takes in a line without a price, and each sale's details screen
 * shows its price.
 */
package com.dordavio.chaoshi.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Batch publishing as the seeded dealer. The publish dialog keeps its batch button hidden, so the
 * test presses it through its own listener, as MainActivity wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishBatchActivityTest {
    private AppRunner app;

    @Before
    public void startServer() throws Exception {
        app = new AppRunner();
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    @Test
    public void linesOfFourFieldsArePublishedWithTheirPricesAndBadOnesRefused() throws Exception {
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = app.startApp(MainActivity.class);
        // Signed in as the dealer, who is allowed to publish.
        AppRunner.signIn(main, "13800000001", "abc123");
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button is hidden, so the click goes straight to the view's own listener.
        ShadowDialog.getLatestDialog().findViewById(R.id.mainPublish_dialog_llBtnMiniBlog).performClick();
        PublishBatchActivity batch = AppRunner.follow(main, PublishBatchActivity.class);

        batch.findViewById(R.id.right_tv).performClick();
        PublishBatchTipsActivity tips = AppRunner.follow(batch, PublishBatchTipsActivity.class);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.publish_batch_tips).getVisibility());
        // Menu item 0 copies the sample text, which includes the same sample line the form is
        // later given.
        tips.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("已复制到粘贴板上", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) AppContext.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("宝马X5 xDrive35i 白色/米色 78.5万"));
        // The tips screen is finished by the test itself before going back to the batch form.
        tips.finish();
        AppRunner.returnTo(batch);

        // The size of the sales table before any submit, used as the base for each check below.
        int sales = app.server.table("sales").length();
        EditText text = (EditText) batch.findViewById(R.id.publish_batch_edit);
        // The first line has four space-separated fields: name, spec, colours and price. The
        // second has only three, so the whole text is refused.
        text.setText("宝马X5 xDrive35i 白色/米色 78.5万\n奔驰GLE 黑色 76万");
        batch.findViewById(R.id.publish_confirm_tv).performClick();
        assertEquals("发布的车源格式不正确！", ShadowToast.getTextOfLatestToast());
        AppRunner.settle();
        assertEquals(sales, app.server.table("sales").length());

        // Prices are checked per line and counted from 1, so the first line's non-numeric price is
        // reported as "第1条".
        text.setText("宝马X5 xDrive35i 白色/米色 七十万\n奔驰GLE GLE400 黑色/黑色 76万");
        batch.findViewById(R.id.publish_confirm_tv).performClick();
        AppRunner.settle();
        assertEquals("第1条车源价格不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(sales, app.server.table("sales").length());

        // A line without a price joins the car above it. Three lines give two sales, and the first
        // title becomes line one, a space, then line two.
        text.setText("宝马X5 xDrive35i 白色/米色 78.5万\n配置 全景天窗\n奔驰GLE GLE400 黑色/黑色 32万");
        batch.findViewById(R.id.publish_confirm_tv).performClick();
        AppRunner.settle();
        AppRunner.follow(batch, PublishSucessActivity.class);
        assertEquals(sales + 2, app.server.table("sales").length());
        assertEquals("宝马X5 xDrive35i 白色/米色 78.5万 配置 全景天窗",
                app.server.table("sales").getJSONObject(sales).getString("sale_title"));
        // The details show each line's price.
        for (int i = 0; i < 2; i++) {
            Intent open = new Intent(batch, CarSourceDetailsActivity.class)
                    .putExtra("sale_id", app.server.table("sales").getJSONObject(sales + i).getInt("sale_id"));
            CarSourceDetailsActivity details = Robolectric.buildActivity(CarSourceDetailsActivity.class, open).setup().get();
            AppRunner.settle();
            String shown = AppRunner.visibleViews(details).toString();
            // A price typed as "32万" is shown as "32.0万", while "78.5万" is shown unchanged.
            assertTrue(shown, shown.contains(i == 0 ? "78.5万" : "32.0万"));
        }
    }
}
