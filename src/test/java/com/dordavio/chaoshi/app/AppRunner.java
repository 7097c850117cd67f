package com.dordavio.chaoshi.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavio.chaoshi.app.activity.SplashActivity;
import com.dordavio.chaoshi.app.api.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Runs the app the way a user starts it, against the stand-in server on this machine. */
public class AppRunner {
    public final StandInServer server;
    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    public AppRunner() throws Exception {
        server = StandInServer.withSeed();
        ApiClient.baseUrl = server.start();
    }

    /** Lets time pass on the main thread while OkHttp's threads answer. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The splash screen, its 3 s, then the activity it starts, set up and settled. */
    public <T extends Activity> T startApp(Class<T> expected) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        T activity = follow(splash.get(), expected);
        splash.pause().stop().destroy();
        return activity;
    }

    /** The activity that from started last, as the system would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        }
        ActivityController<?> previous = controllers.get(from);
        if (previous != null) {
            previous.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** Back to an activity that another covered, as when that one finishes. */
    public static void returnTo(Activity activity) {
        controllers.get(activity).restart().start().resume();
        settle();
    }

    /** Scrolls the list to its end and taps the row whose car name is text. */
    public static void tapCarRow(android.support.v7.widget.RecyclerView list, String text) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        if (!clickRow(list, text)) {
            throw new AssertionError("no row shows " + text);
        }
    }

    private static boolean clickRow(View view, String text) {
        if (view.getId() == R.id.deal_list_layout
                && ((TextView) view.findViewById(R.id.car_name_tv)).getText().toString().trim().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Signs in by password from the me tab, as the user does, and comes back to the main screen. */
    public static void signIn(Activity main, String mobile, String password) {
        openTab(main, 4);
        main.findViewById(R.id.login_regiter_tv).performClick();
        Activity login = follow(main, com.dordavio.chaoshi.app.activity.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.phoneNum_edit)).setText(mobile);
        ((android.widget.EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        settle();
        returnTo(main);
    }

    /** Taps the bottom tab at index, as the user does. */
    public static void openTab(Activity main, int index) {
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        settle();
    }

    /** Each visible view with an id or text: its id, class and text. */
    public static List<String> visibleViews(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            lines.add(id + " " + view.getClass().getSimpleName() + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
