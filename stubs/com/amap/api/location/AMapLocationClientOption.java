// Stand-in for the AMap location SDK's AMapLocationClientOption, which no registry serves: the options the app sets, kept as given.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    /**
     * Only isOnceLocation reads an option back in this stub, and the options are merely stored;
     * the SDK's option class also has getters such as getInterval and getLocationMode.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean gpsFirst;
    private boolean needAddress = true;
    private boolean wifiScan = true;
    private boolean sensorEnable;
    private boolean locationCacheEnable = true;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public static void setLocationProtocol(AMapLocationProtocol value) {
        protocol = value;
    }

    public void setLocationMode(AMapLocationMode value) {
        locationMode = value;
    }

    public void setOnceLocation(boolean value) {
        onceLocation = value;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocationLatest(boolean value) {
        onceLocationLatest = value;
    }

    public void setGpsFirst(boolean value) {
        gpsFirst = value;
    }

    public void setNeedAddress(boolean value) {
        needAddress = value;
    }

    public void setWifiScan(boolean value) {
        wifiScan = value;
    }

    public void setSensorEnable(boolean value) {
        sensorEnable = value;
    }

    public void setLocationCacheEnable(boolean value) {
        locationCacheEnable = value;
    }

    public void setInterval(long value) {
        interval = value;
    }

    public void setHttpTimeOut(long value) {
        httpTimeOut = value;
    }

    public void setGeoLanguage(GeoLanguage value) {
        geoLanguage = value;
    }
}
