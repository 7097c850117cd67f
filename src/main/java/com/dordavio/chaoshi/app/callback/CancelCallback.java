package com.dordavio.chaoshi.app.callback;

/** A screen part that can be told to cancel what it is doing. */
public interface CancelCallback {
    void onCancel();
}
