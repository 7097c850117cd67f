/*
 * Holds the application object and its context in statics, so that the static helpers getBoolean,
 * makeToast and showToast can run without a Context once onCreate has set them. onCreate also
 * creates four working directories and registers for push, saving the device token. The signed-in
 * user is kept in memory and as JSON in the private preferences file; loadUser fills the memory
 * copy on demand, and logout and onCacheCleared drop it. City, first-login, tip and crash-log
 * values are read and written straight from those preferences.
 */
package com.dordavio.chaoshi.app.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.dordavio.chaoshi.app.model.UserInfo;
import com.dordavio.chaoshi.app.service.MyPushIntentService;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * The application: the signed-in user, the chosen city, settings and the app's directories.
 */
public class AppContext extends Application {
    /** Values of retryCount, the IM sign-in state. */
    public static final int stateNone = 0;
    /**
     * retryCount holds one of stateNone to stateDone; logout sets it back to stateNone.
     */
    public static final int stateActive = 1;
    public static final int statePending = 2;
    public static final int stateDone = 3;

    /**
     * Name of the private SharedPreferences file behind every setting and the saved user.
     */
    private static final String PREFS = "app_config";
    private static final String KEY_USER = "user";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_BIND_TIPS_SHOWN = "bind_tips_shown";
    private static final String KEY_CRASH_LOG = "crash_log";

    /**
     * Null until onCreate runs; the static helpers that use it fail before then.
     */
    private static AppContext instance;
    public static Context context;
    public static int screenWidth;
    public static int screenHeight;

    public int retryCount = stateNone;
    public int selectedCityCode;
    public String selectedAreaName = "";
    public int defaultCityCode;
    public String defaultCityName = "";

    public String tempDir;
    public String albumDir;
    public String photoCropDir;
    public String downloadDir;

    private UserInfo user;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before the directories and push setup.
        instance = this;
        context = this;
        tempDir = directory("temp");
        albumDir = directory("album");
        photoCropDir = directory("crop");
        downloadDir = directory("download");
        // Push: MyPushIntentService receives the messages; the token goes with each login.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stored under "deviceToken", so getProperty("deviceToken") reads it, and it is
                // null until registration succeeds.
                preferences().edit().putString("deviceToken", deviceToken).apply();
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    private String directory(String name) {
        // Uses the app's external files directory, or the internal files directory when no
        // external one is available.
        File dir = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), name);
        dir.mkdirs();
        // The path ends with a separator, so a file name can be appended directly: tempDir +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    private SharedPreferences preferences() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public String getProperty(String key) {
        return preferences().getString(key, null);
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return instance.preferences().getBoolean(key, defaultValue);
    }

    public void saveUser(UserInfo user) {
        this.user = user;
        // Keeps the memory copy and the stored JSON in step, so loadUser returns this same object
        // afterwards.
        preferences().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /** Never null: signed out, it is an empty UserInfo. */
    public UserInfo loadUser() {
        // Reads storage only when nothing is in memory.
        if (user == null) {
            String json = preferences().getString(KEY_USER, null);
            user = json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
        }
        return user;
    }

    public boolean isLoggedIn() {
        // Signed in means the user's API token is not empty.
        return !StringUtils.isEmpty(loadUser().getApiToken());
    }

    public void logout() {
        user = null;
        retryCount = stateNone;
        // Only the user entry is removed; city and other settings stay.
        preferences().edit().remove(KEY_USER).apply();
    }

    /** Deletes the temporary and cropped photos. */
    public void clearCache() {
        // Deletes only the files directly inside these two directories; the album and download
        // directories are left as they are.
        for (String dir : new String[] {tempDir, photoCropDir}) {
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File file : files) {
                    // A subdirectory that still holds files is not deleted, as File.delete fails
                    // on a non-empty directory.
                    file.delete();
                }
            }
        }
    }

    /** Forgets what was kept in memory so the next reads come from storage. */
    public void onCacheCleared() {
        user = null;
    }

    public int getCityCode() {
        // Reads 0 while no city has been saved.
        return preferences().getInt(KEY_CITY_CODE, 0);
    }

    public void setCityCode(int cityCode) {
        preferences().edit().putInt(KEY_CITY_CODE, cityCode).apply();
    }

    public String getCityName() {
        return preferences().getString(KEY_CITY_NAME, "");
    }

    public void setCityName(String cityName) {
        preferences().edit().putString(KEY_CITY_NAME, cityName).apply();
    }

    public boolean isFirstLogin() {
        // Reads true until setFirstLogin stores another value.
        return preferences().getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean firstLogin) {
        preferences().edit().putBoolean(KEY_FIRST_LOGIN, firstLogin).apply();
    }

    /** Whether the bind-QQ/WeChat tip has been shown already; callers show it while this is false. */
    public boolean shouldShowBingTips() {
        return preferences().getBoolean(KEY_BIND_TIPS_SHOWN, false);
    }

    public void setBingTipsShown(boolean shown) {
        preferences().edit().putBoolean(KEY_BIND_TIPS_SHOWN, shown).apply();
    }

    /** Keeps the last crash report, to be read on the next start. */
    public void setCrashLog(String crashLog) {
        // commit writes to storage before it returns, unlike apply, so the log is kept even if the
        // process ends right after.
        preferences().edit().putString(KEY_CRASH_LOG, crashLog).commit();
    }

    public static Toast makeToast(String text, int duration, int yOffset, int gravity) {
        // Built on the application object, so a toast can be shown without an activity.
        Toast toast = Toast.makeText(instance, text, duration);
        toast.setGravity(gravity, 0, yOffset);
        return toast;
    }

    public static void showToast(String text) {
        // Empty text shows no toast.
        if (!StringUtils.isEmpty(text)) {
            makeToast(text, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM).show();
        }
    }

    public static void showToast(int textId) {
        showToast(instance.getString(textId));
    }
}
