package com.dordavio.chaoshi.app.model;

/**
 * The version check's reply as Gson reads it: {"data": {"versionCode": ...}}.
 */
public class DetailResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;

        public int getVersionCode() {
            return versionCode;
        }
    }
}
