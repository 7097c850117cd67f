// Stand-in for the AMap location SDK's AMapLocationClient, which no registry serves. The device's
// position is the system property amap.location, written "adCode,city" (the tests set it, or
// -Damap.location=... on README's start command); without it every fix fails.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String LOCATION_PROPERTY = "amap.location";
    /** A fix takes about a second, as a phone's does. */
    public static final long FIX_DELAY_MS = 1000;

    private static String apiKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports a fix on the main thread after FIX_DELAY_MS; once if the option says so. */
    public void startLocation() {
        started = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentFix());
                    if (option.isOnceLocation()) {
                        started = false;
                    }
                }
            }
        }, FIX_DELAY_MS);
    }

    private static AMapLocation currentFix() {
        String fix = System.getProperty(LOCATION_PROPERTY, "");
        int comma = fix.indexOf(',');
        if (comma <= 0) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no position");
        }
        return new AMapLocation(fix.substring(0, comma), fix.substring(comma + 1));
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
