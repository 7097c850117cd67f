package com.dordavio.chaoshi.app.callback;

/** Receives what a manager found, such as the located city. */
public interface VarargsDispatcher {
    void dispatch(Object... args);
}
