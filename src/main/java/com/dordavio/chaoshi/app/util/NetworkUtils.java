/*
 * Answers questions about the device and the app: whether a network is connected and whether it is
 * Wi-Fi, the screen's size class and orientation, and the app's version name and code. It also
 * hides and shows the soft keyboard, builds the user-agent string and hands an APK file to the
 * system installer. Both network checks go through activeNetwork, so they read the same
 * connectivity state. Several methods use AppContext.getInstance() and the others use the context
 * or view passed in.
 */
package com.dordavio.chaoshi.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dordavio.chaoshi.app.application.AppContext;

import java.io.File;

/** The device, the network and the app's own version. */
public class NetworkUtils {

    /**
     * Returns null when the connectivity service is missing or there is no active network, and
     * both callers treat null as offline.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Needs a connected network of Wi-Fi type, so a mobile or other network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isTablet() {
        // Masks the size bits out of screenLayout; large and extra-large both count because their
        // constants rank above small and normal.
        return (AppContext.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to close the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboardDelayed(final View view, long delayMillis) {
        // The delay lets the view be attached and laid out before it takes focus; SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                input.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName() {
        try {
            Context context = AppContext.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty version when the package manager cannot find this app's own
            // package.
            return "";
        }
    }

    public static int getVersionCode(String packageName) {
        try {
            return AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A result of 0 means the given package is not installed.
            return 0;
        }
    }

    /** The app, its version and the device, as the server's UA header. */
    public static String getUserAgent(Context context) {
        // When the version lookup fails, the header reads "package/ (Android …; model)" with an
        // empty version.
        return context.getPackageName() + "/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Seconds since the device started. */
    public long getSystemUptime() {
        // Integer division drops the fraction, so 59999 ms reads as 59 s; elapsedRealtime keeps
        // counting through deep sleep.
        return SystemClock.elapsedRealtime() / 1000;
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file: URI with the package-archive MIME type asks the system installer to open the
        // file.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
