/*
 * String constants shared across the app: a notification prefix and three extra key names.
 */
package com.dordavio.chaoshi.app.config;

public interface NotificationExtras {
    String NOTIFICATION_PREFIX = "com.dordavio.chaoshi.app.notification";
    String MUSIC_LIST_TYPE = "music_list_type";
    String TING_UID = "ting_uid";
    String MUSIC = "music";
}
