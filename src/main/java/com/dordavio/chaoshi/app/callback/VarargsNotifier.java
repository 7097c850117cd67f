package com.dordavio.chaoshi.app.callback;

/** Receives the choice made in a filter panel. */
public interface VarargsNotifier {
    void trigger(Object... args);
}
