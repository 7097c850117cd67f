/*
 * Intent action strings for media play/pause, next and previous commands, plus the platform's
 * volume-change broadcast action.
 */
package com.dordavio.chaoshi.app.config;

public interface MediaActions {
    String PLAY_PAUSE_ACTION = "com.dordavio.chaoshi.app.ACTION_MEDIA_PLAY_PAUSE";
    String NEXT_ACTION = "com.dordavio.chaoshi.app.ACTION_MEDIA_NEXT";
    String PREVIOUS_ACTION = "com.dordavio.chaoshi.app.ACTION_MEDIA_PREVIOUS";
    String VOLUME_CHANGED_ACTION="android.media.VOLUME_CHANGED_ACTION";
}
