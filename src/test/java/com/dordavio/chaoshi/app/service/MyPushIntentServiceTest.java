/*
 * Robolectric test of MyPushIntentService that checks where a tapped push notification leads. A
 * JSON push message is handed to PushAgent, and the service Android was asked to start is then
 * built and run by hand. The notification that service posts is tapped, and the activity it starts
 * is returned. startApp launches MainActivity before each test so the Application exists. Each
 * pushAndTap call consumes the next started service and the next started activity, so three calls
 * in one test each see their own intents.
 */
package com.dordavio.chaoshi.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dordavio.chaoshi.app.AppRunner;
import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages: each shows a notification, and tapping it opens what its link names. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
    private AppRunner app;
    /**
     * The launched MainActivity's Application; push delivery, started services and the
     * notification manager are all reached through it.
     */
    private Application system;

    @Before
    public void startApp() throws Exception {
        app = new AppRunner();
        system = app.startApp(MainActivity.class).getApplication();
    }

    @After
    public void stopServer() {
        app.server.stop();
    }

    /** The push channel delivers a message whose action carries url; the user taps its notification. */
    private Intent pushAndTap(int id, String url) throws Exception {
        // The action is type 1 with its link under param.url, and it is nested in extra as a JSON
        // string rather than as an object.
        JSONObject action = new JSONObject().put("type", 1).put("param", new JSONObject().put("url", url));
        JSONObject message = new JSONObject().put("builder_id", id)
                .put("body", new JSONObject().put("title", "超市车讯").put("text", "有新的车源"))
                .put("extra", new JSONObject().put("action", action.toString()));
        PushAgent.getInstance(system).deliver(message.toString());
        // Android starts the service the push channel named.
        Intent started = shadowOf(system).getNextStartedService();
        // Flags 0 and the message id as start id; Robolectric does not run the service on its own,
        // so the test creates and starts it.
        Robolectric.buildService(MyPushIntentService.class, started).create().startCommand(0, id);
        AppRunner.settle();
        NotificationManager notifications = (NotificationManager) system.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the builder_id the message carried, so the service is
        // expected to post under that id.
        Notification shown = shadowOf(notifications).getNotification(id);
        // Sending the content PendingIntent is what a tap on the notification does.
        shown.contentIntent.send();
        AppRunner.settle();
        return shadowOf(system).getNextStartedActivity();
    }

    @Test
    public void aLinkOpensTheWebPageTheCarSourceOrTheWantedCar() throws Exception {
        Intent web = pushAndTap(1, "https://site.example/news/1");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://site.example/news/1", web.getStringExtra("url"));

        Intent sale = pushAndTap(2, "app://sale/info?sale_id=2");
        assertEquals(CarSourceDetailsActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(2, sale.getIntExtra("sale_id", 0));

        Intent buy = pushAndTap(3, "app://buy/info?buy_id=1");
        assertEquals(SearchCarDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("buy_id", 0));
    }
}
