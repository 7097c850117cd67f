/*
 * Collects LocalAudio items in one shared in-memory list. add is synchronized, so appends from
 * different threads don't interleave.
 */
package com.dordavio.chaoshi.app.util;

import com.dordavio.chaoshi.app.music.LocalAudio;

import java.util.ArrayList;
import java.util.List;

/** The audio files read last, kept in memory. */
public class AudioCache {
    private static final AudioCache instance = new AudioCache();
    /**
     * Items are only ever added here, and duplicates are kept.
     */
    private final List<LocalAudio> audios = new ArrayList<>();

    public static AudioCache getInstance() {
        return instance;
    }

    public synchronized void add(LocalAudio audio) {
        audios.add(audio);
    }
}
