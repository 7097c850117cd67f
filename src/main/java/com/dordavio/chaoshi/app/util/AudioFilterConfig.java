package com.dordavio.chaoshi.app.util;

import com.dordavio.chaoshi.app.application.AppContext;

/** Whether the audio list keeps files the media store does not mark as music; off unless set. */
public class AudioFilterConfig {

    public static boolean allowNonMusic() {
        return AppContext.getBoolean("DORDAVIO_KEY_ALLOW_NON_MUSIC", false);
    }
}
