/*
 * Playback modes, each paired with a fixed integer code so the mode can be stored as a number and
 * read back.
 */
package com.dordavio.chaoshi.app.enums;

public enum PlayMode {
    LOOP(0),SHUFFLE(1),SINGLE(2);

    private int value;

    private PlayMode(int value){
        this.value = value;
    }

    /**
     * Turns a stored code back into a mode; any code other than 0, 1 or 2 falls back to LOOP, so 5
     * gives LOOP.
     */
    public static PlayMode valueOf(int value){
        switch (value){
            case 0:
                return LOOP;
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            default:
                return LOOP;

        }
    }


    public int value(){
        return this.value;
    }
}
