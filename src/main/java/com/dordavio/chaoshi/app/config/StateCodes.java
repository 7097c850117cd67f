/*
 * Integer codes for the idle, playing and paused states, numbered zero to two.
 */
package com.dordavio.chaoshi.app.config;

public interface  StateCodes {
    int STATE_IDLE = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSED= 2;
}
