/*
 * Wraps an AMap location client in a singleton that requests a single battery-saving fix and
 * reports it through a VarargsDispatcher. Call setCallback before startLocation, because the
 * listener drops results when no callback is set. A successful fix dispatches the area code and
 * city name, a fix with an error code dispatches two empty strings, and a null fix dispatches one
 * empty string, so receivers must accept one or two arguments. The client is built in the
 * constructor and reused for every later startLocation.
 */
package com.dordavio.chaoshi.app.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsDispatcher;
import com.dordavio.chaoshi.app.util.LogUtils;

/**
 * @描述：定位管理类
 *
 * 使用单例模式  获取定位信息
 */

public class LocationManager {

    // 定位回调
    private VarargsDispatcher callback;

    private static LocationManager instance;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Building the client reads AppContext.context, so that must be set before the first
     * getInstance call.
     */
    public LocationManager() {
        initLocationClient();
    }

    public void setCallback(VarargsDispatcher callback) {
        this.callback = callback;
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * locationListener is a field initializer, and those run before any constructor body, so it is
     * already non-null when this method registers it even though it is declared further down.
     */
    private void initLocationClient() {
        /**
         * 设置高德地图KEY
         */
        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");

        //初始化定位
        locationClient = new AMapLocationClient(AppContext.context);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        /**
         * 设置定位只定位一次
         */
        locationOption.setOnceLocation(true);

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    // 使用高德地图定位
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                // Used only to build the failure log text.
                StringBuffer sb = new StringBuffer();
                // Error code 0 marks success; the area code from getAdCode is dispatched, not the
                // city code that is logged.
                if (location.getErrorCode() == 0) {
                    //定位成功，回调区域码和城市
                    if (callback != null) {
                        LogUtils.log("location.getCityCode()", " ++++++++++++ " + location.getCityCode());
                        LogUtils.log("location.getCity()", " ++++++++++++ " + location.getCity());
                        callback.dispatch(location.getAdCode(), location.getCity());
                    }
                } else {
                    //定位失败
                    LogUtils.log("cityCode", " ++++++++++++ " + "111111111111");
                    LogUtils.log("cityCode", " ++++++++++++ " + "111111111111" + sb.append("定位失败" + "\n").append("错误码:" + location.getErrorCode() + "\n").append("错误信息:" + location.getErrorInfo() + "\n").append("错误描述:" + location.getLocationDetail() + "\n").toString());
                    //定位失败
                    if (callback != null) {
                        // Empty strings keep the two-argument shape of the success call, so a
                        // receiver can test for empty values.
                        callback.dispatch("", "");
                    }
                }
            } else {
                if (callback != null) {
                    callback.dispatch("");
                }
            }
        }
    };

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Builds a continuous-mode option, one fix every 2000 ms with a 30000 ms network timeout,
        // address lookup and cache use; setLocationProtocol is static, so the HTTP choice applies
        // to every option, not just this one.
        AMapLocationClientOption option = new AMapLocationClientOption();
        /**
         * 设置定位模式为低功耗模式
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        /**
         * 设置定位协议为HTTP
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //设置不获取传感器状态
        option.setSensorEnable(false);

        /**
         * 设置是否开启WIFI扫描
         */
        option.setWifiScan(true);

        /**
         * 设置是否等待最近的定位结果
         */
        option.setOnceLocationLatest(false);

        /**
         * 设置定位时间间隔（毫秒）
         */
        option.setInterval(2000);

        /**
         * 设置网络请求超时时间（毫秒）
         */
        option.setHttpTimeOut(30000);

        /**
         * 设置是否优先返回GPS定位结果
         */
        option.setGpsFirst(false);

        /**
         * 设置是否使用缓存
         */
        option.setLocationCacheEnable(true);

        /**
         * 设置是否返回地址信息
         */
        option.setNeedAddress(true);

        /**
         * 设置是否单次定位
         */
        option.setOnceLocation(false);

        /**
         * 设置地址信息的语言
         */
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return option;
    }

    /**
     * Maps GPS status codes 0 to 4 to user messages; any other value returns the empty string.
     */
    private String getGpsStatusMessage(int type) {
        String message = "";
        switch (type) {
            case 0:
                message = "GPS状态正常";
                break;
            case 1:
                message = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                message = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                message = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                message = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return message;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        //启动定位
        locationClient.startLocation();
    }


    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null guard makes a second destroy a no-op; after destroy the client is null, so
        // startLocation must come before it.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
