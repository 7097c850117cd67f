package com.dordavio.chaoshi.app.callback;

/** Receives what a list row or a side bar emits. */
public interface VarargsListener {
    void emit(Object... args);
}
