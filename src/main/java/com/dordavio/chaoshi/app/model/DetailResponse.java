/*
 * Wraps one nested Data object that holds a version code, a version name and a download address.
 * Both classes are read-only, since neither has a setter.
 */
package com.dordavio.chaoshi.app.model;

/**
 * The version check's reply as Gson reads it: {"data": {"versionCode": ..., "versionName": ..., "downloadUrl": ...}}.
 */
public class DetailResponse {
    /**
     * Null when the reply carries no data object, so check getData before reading its fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;
        private String versionName;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
