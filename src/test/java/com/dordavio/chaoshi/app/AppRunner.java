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
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A fresh process: no activities of an earlier run on the app's stack, no IM session.
        if (com.dordavio.chaoshi.app.manager.ActivityStack.getInstance().currentActivity() != null) {
            com.dordavio.chaoshi.app.manager.ActivityStack.getInstance().finishAll();
        }
        MediaStoreStandIn.photos.clear();
        com.tencent.imsdk.TIMManager.getInstance().logout(new com.tencent.imsdk.TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
    }

    /**
     * The device's media store: the pictures in photos (listed newest first, or the one whose path
     * a selection asks for, by _id, _data and bucket_display_name), and the scan a camera intent
     * with a file Uri goes through (targetSdk 23), where a scanned file keeps its own Uri.
     */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        public static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int i = photos.size() - 1; i >= 0; i--) {
                File photo = photos.get(i);
                if (selection != null && !photo.getPath().equals(args[0])) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals("_id") ? (Object) (i + 1) : columns[c].equals("_data") ? photo.getPath()
                            : columns[c].equals("bucket_display_name") ? photo.getParentFile().getName() : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            File photo = photos.get((int) android.content.ContentUris.parseId(uri) - 1);
            return android.os.ParcelFileDescriptor.open(photo, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
            return out;
        }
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

    /** Brings back the singleTask activity existing with the intent that from started for it. */
    public static void bringBack(Activity from, Activity existing) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(existing.getClass().getName())) {
            throw new AssertionError("expected " + existing.getClass().getName() + " to start, got " + next);
        }
        controllers.get(existing).newIntent(next);
        returnTo(existing);
    }

    /** A picture on the device: a small JPEG in the album folder, listed by its media store. */
    public static File devicePhoto(String album, String name) throws IOException {
        File photo = new File(new File(android.os.Environment.getExternalStorageDirectory(), album), name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        MediaStoreStandIn.photos.add(photo);
        return photo;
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

    /** Taps the clickable view nearest to the text shown under root (a row, a button; a list scrolls to it), and settles. */
    public static void tapText(View root, String text) {
        View view = shown(root, text);
        if (view == null && root instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) root;
            for (int i = 4; view == null && i < list.getAdapter().getItemCount() + 4; i += 4) {
                list.scrollToPosition(Math.min(i, list.getAdapter().getItemCount() - 1));
                settle();
                view = shown(root, text);
            }
        }
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The text view under view that shows text, or null. */
    public static View shown(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the view's centre, sent through its window as the touch screen would. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // A list's row takes its click once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
        settle();
    }

    /** Answers the camera an activity started: writes a small photo where it asked, and returns RESULT_OK. */
    public static void takePhoto(Activity activity) throws IOException {
        answerWithPhoto(activity, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Answers the camera or crop screen (action) an activity started for a result, as takePhoto does. */
    public static void answerWithPhoto(Activity activity, String action) throws IOException {
        answerWithPhoto(activity, action, false);
    }

    /** As above; with leave, the activity is destroyed before what the answer started can finish. */
    public static void answerWithPhoto(Activity activity, String action, boolean leave) throws IOException {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!action.equals(camera.getAction())) {
            camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        new File(output.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        if (leave) {
            controllers.get(activity).pause().stop().destroy();
        }
        settle();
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

    /**
     * The middle tab's publish choice (button), then the car type, brand, series and model rows as the
     * user taps them, ending on the form they open.
     */
    public static <T extends Activity> T openPublishForm(Activity main, int button, Class<T> form, String... choices) {
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Activity screen = main;
        Class<?>[] chain = {com.dordavio.chaoshi.app.activity.CarTypeActivity.class, com.dordavio.chaoshi.app.activity.SelectBrandActivity.class,
                com.dordavio.chaoshi.app.activity.SelectCarModelActivity.class, com.dordavio.chaoshi.app.activity.SelectCarStyleActivity.class};
        for (int i = 0; i < chain.length; i++) {
            screen = follow(screen, chain[i].asSubclass(Activity.class));
            tapText(screen.findViewById(R.id.recyclerview), choices[i]);
        }
        return follow(screen, form);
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
