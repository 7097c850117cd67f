package com.dordavio.chaoshi.app;

import com.dordavio.chaoshi.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the stand-in server, then the splash screen and, after its 3 s, the main
 * screen, whose visible views are printed and drawn to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        System.out.println("stand-in server: " + com.dordavio.chaoshi.app.api.ApiClient.baseUrl);
        MainActivity main = app.startApp(MainActivity.class);
        for (String line : AppRunner.visibleViews(main)) {
            System.out.println(line);
        }
        System.out.println("screen: " + AppRunner.screenshot(main, "main").getPath());
        app.server.stop();
    }
}
