// Stand-in for the AMap location SDK's AMapLocation, which no registry serves: one fix: the area code and city, or an error code.
package com.amap.api.location;

public class AMapLocation {
    /** AMap's code for a position that can't be had. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;
    private final String errorInfo;
    private final String adCode;
    private final String city;

    AMapLocation(String adCode, String city) {
        this.errorCode = 0;
        this.errorInfo = "success";
        this.adCode = adCode;
        this.city = city;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.adCode = "";
        this.city = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public String getAdCode() {
        return adCode;
    }

    /** The city's code; here the first four digits of the area code. */
    public String getCityCode() {
        return adCode.length() >= 4 ? adCode.substring(0, 4) : adCode;
    }

    public String getCity() {
        return city;
    }
}
